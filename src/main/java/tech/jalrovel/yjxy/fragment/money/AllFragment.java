/*
 * Shows a vertical RecyclerView list driven by MsgMsgAdapter, filled with four empty JSONObject
 * entries instead of loaded data. onCreateView binds msgRv with ButterKnife and keeps the
 * Unbinder, initView configures the list through initRv, and onDestroyView releases the binding.
 */
package tech.jalrovel.yjxy.fragment.money;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.MsgMsgAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;

public class AllFragment extends BaseFragment {
    @BindView(R.id.msg_rv)
    RecyclerView msgRv;
    private MsgMsgAdapter msgMsgAdapter;
    /**
     * Rows for the adapter; its size sets how many rows are drawn.
     */
    private List<JSONObject> msgData = new ArrayList<>();
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_msg_rvlayout;
    }

    @Override
    protected void initView() {
        super.initView();
        initRv();
    }


    /**
     * Needs msgRv already bound. The four entries give the adapter four rows to draw, and the
     * click listener is attached but does nothing.
     */
    private void initRv() {
        msgData.add(new JSONObject());
        msgData.add(new JSONObject());
        msgData.add(new JSONObject());
        msgData.add(new JSONObject());
        msgRv.setNestedScrollingEnabled(false);
        msgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        msgMsgAdapter = new MsgMsgAdapter(msgData);
        msgMsgAdapter.openLoadAnimation();
        msgMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        msgRv.setAdapter(msgMsgAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears msgRv, so nothing may touch the list after this point.
        unbinder.unbind();
    }
}

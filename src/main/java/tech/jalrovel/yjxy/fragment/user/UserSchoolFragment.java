package tech.jalrovel.yjxy.fragment.user;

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

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.CareSchoolAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.IntentUtil;

/**
 * The teacher's institution (the profile's workOrg) as one card: name, first image and
 * description. Tapping it opens SchoolDetailActivity with the institution's "id".
 */
public class UserSchoolFragment extends BaseFragment {
    @BindView(R.id.meinfo_rv)
    RecyclerView recyclerView;
    private CareSchoolAdapter careSchoolAdapter;
    /**
     * setData may come before the view exists. The adapter is built on this same list in initView,
     * so data that came first shows then.
     */
    private List<JSONObject> mData = new ArrayList<>();
    Unbinder unbinder;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_meinfo;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        careSchoolAdapter = new CareSchoolAdapter(mData);
        careSchoolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    IntentUtil.intentSchool(getActivity(), mData.get(position).getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(careSchoolAdapter);
    }

    /**
     * Replaces the card. An empty object (a teacher without an institution) shows nothing.
     */
    public void setData(JSONObject school) {
        mData.clear();
        if (school != null && school.length() > 0) {
            mData.add(school);
        }
        if (careSchoolAdapter != null) {
            careSchoolAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

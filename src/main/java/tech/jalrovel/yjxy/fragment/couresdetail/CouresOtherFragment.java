/*
 * Shows a one-column list of JSON rows that another class supplies through setData, and opens a
 * course detail screen when a row is tapped. ButterKnife fills the RecyclerView field in
 * onCreateView and clears it in onDestroyView. initView builds the adapter over xgkcData, and the
 * fragment and the adapter share that one list. A tap reads the row's "id", starts
 * CourseInfoActivity with it, and finishes the host activity.
 */
package tech.jalrovel.yjxy.fragment.couresdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.adapter.XGKCAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.Utils;

public class CouresOtherFragment extends BaseFragment {

    /**
     * Holds the binding created in onCreateView so onDestroyView can release the view field.
     */
    Unbinder unbinder;

    @BindView(R.id.couresdetail_other_rv)
    RecyclerView couresdetail_other_rv;

    private XGKCAdapter xgkcAdapter;
    /**
     * The adapter is built over this same list object, so it must only be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<JSONObject> xgkcData = new ArrayList<>();


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_coures_other;
    }

    @Override
    protected void initView() {
        super.initView();

        initXgkcRv();
    }

    /**
     * Replaces the whole list with the entries of jsonArray. xgkcData is changed in place because
     * the adapter holds this same list. If this runs before initView has created the adapter, the
     * rows are still stored and shown once the adapter is built. The null-adapter exception is
     * only printed.
     */
    public void setData(JSONArray jsonArray) {
        try {
            xgkcData.clear();
            xgkcData.addAll(Utils.jsonGetList(jsonArray));
            xgkcAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initXgkcRv() {
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // an enclosing scroll container.
        couresdetail_other_rv.setNestedScrollingEnabled(false);
        // A grid with a span count of 1 puts each row on its own line across the full width.
        couresdetail_other_rv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        xgkcAdapter = new XGKCAdapter(xgkcData);
        xgkcAdapter.openLoadAnimation();
        xgkcAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // getString throws JSONException when the row has no "id". The catch below
                    // then only logs it, and the tap does nothing.
                    startActivity(new Intent(getActivity(), CourseInfoActivity.class)
                            .putExtra("id", xgkcData.get(position).getString("id")));
                    // The host activity is finished after the new one starts, so Back does not
                    // return to the screen that held this list.
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        couresdetail_other_rv.setAdapter(xgkcAdapter);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView field from the root view that the superclass built, and keeps the
        // Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls couresdetail_other_rv. A second call would throw, because the binding
        // clears its target the first time.
        unbinder.unbind();
    }

}

/*
 * Shows a paged list of notices from a POST endpoint, with pull-to-refresh and load-more.
 * getNoticeList fetches the page numbered by the shared page counter, appends the parsed entries
 * to mData, and then advances the counter or marks the list as ended. A refresh resets the counter
 * to 1 and empties mData before fetching again. mData is the same list the adapter draws from, so
 * list positions and adapter positions match.
 */
package tech.jalrovel.yjxy.fragment.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.adapter.MsgInfoAdapter;
import tech.jalrovel.yjxy.base.BaseFragment;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ToastView;

/**
 * 通知列表fragment
 *
 */
public class InformFragment extends BaseFragment {

   private MsgInfoAdapter msgInfoAdapter;
   /**
    * Backing list handed to MsgInfoAdapter in initRv, so changing it and calling
    * notifyDataSetChanged updates the screen.
    */
   private List<JSONObject> mData = new ArrayList<>();
   /**
    * Next page to request; it starts at 1 and only advances when the reply says it was not the
    * last page.
    */
   private int page = 1;
   /**
    * Set by ButterKnife.bind in onCreateView and used to clear the view fields in onDestroyView.
    */
   Unbinder unbinder;
   @BindView(R.id.msg_rv)
   RecyclerView msgRv;
   @BindView(R.id.msg_concern_sr) SwipeRefreshLayout msgConcernSr;

   @Override
   protected int setLayoutId() {
      return R.layout.fragment_msg_rvlayout;
   }



   @Override
   protected void initView() {
      super.initView();
      initSR();
      initRv();
      // initRv runs before the first fetch because the reply handler uses msgInfoAdapter.
      getNoticeList();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

   }

   // 初始化刷新
   private void initSR() {
      // The spinner cycles through these four colours while a refresh is running.
      msgConcernSr.setColorSchemeColors(getActivity().getResources().getColor(R.color.holo_blue_bright),
              getActivity().getResources().getColor(R.color.holo_green_light),
              getActivity().getResources().getColor(R.color.holo_orange_light),
              getActivity().getResources().getColor(R.color.holo_red_light));
      msgConcernSr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            // 刷新通知
            page = 1;
            mData.clear();
            msgInfoAdapter.notifyDataSetChanged();
            // Turns load-more back on in case an earlier reply had ended it with loadMoreEnd.
            msgInfoAdapter.loadMoreComplete();
            getNoticeList();
         }
      });

   }

   // 获取通知数据
   private void getNoticeList(){
      // Sends the current page number and a fixed size of 15. For example, a page-1 reply with
      // lastPage false moves page to 2, so the next load-more asks for pageIndex 2.
      ViseHttp.POST("https://api.app.example/user/getNoticeList")
              .addForm("pageIndex",page)
              .addForm("pageSize","15")
              .request(new ACallback<String>() {
                 @Override
                 public void onSuccess(String json) {
                    if (msgConcernSr == null) return; // the view is gone (unbound in onDestroyView)

                    try {
                       JSONObject jsonObject =new JSONObject(json);
                       // The request only counts as successful when "success" equals 1; any other
                       // value shows a toast and appends nothing.
                       if (jsonObject.getInt("success")==1){
                          JSONObject data = jsonObject.getJSONObject("data");
                          // The end state is set before the items are appended, so an empty last
                          // page still stops further load-more calls.
                          if (data.getBoolean("lastPage")){
                             msgInfoAdapter.loadMoreEnd();// 没有更多数据
                          }else {
                             msgInfoAdapter.loadMoreComplete(); // 本页加载完成
                             page++;
                          }

                          //notice  通知
                          JSONArray list = data.getJSONArray("list");
                          if (list!=null&&list.length()>0){
                             // Items are appended rather than replaced, so pages build up until a
                             // refresh clears mData.
                             mData.addAll(Utils.jsonGetList(list));
                             msgInfoAdapter.notifyDataSetChanged();
                          }

                       }else {
                          ToastView.show(getActivity(),"数据请求失败");
                       }

                    } catch (JSONException e) {
                       // A malformed reply only logs here; the spinner below is still cleared.
                       e.printStackTrace();
                    }
                    // Hides the pull-to-refresh spinner once the reply has been handled, whatever
                    // it said.
                    if (msgConcernSr.isRefreshing()) msgConcernSr.setRefreshing(false);

                 }

                 @Override
                 public void onFail(int errCode, String errMsg) {
                    if (msgConcernSr == null) return; // the view is gone (unbound in onDestroyView)
                    closeLoding();
                    // Marks the load-more as failed and does not change page, so a retry asks for
                    // the same page again.
                    msgInfoAdapter.loadMoreFail();
                    msgConcernSr.setRefreshing(false);
                 }


              });

   }

   //初始化recycleView
   private void initRv(){
      msgRv.setNestedScrollingEnabled(false);
      msgRv.setLayoutManager(new LinearLayoutManager(getActivity()));
      msgInfoAdapter = new MsgInfoAdapter(mData);
      msgInfoAdapter.openLoadAnimation(); // 开启动画
      msgInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes mData directly and passes that entry's "moments_id" to the
            // detail screen as the "id" extra.
            startActivity(new Intent(getActivity(), MsgDetailActivity.class).putExtra("id",mData.get(position).optString("moments_id")));
         }
      });
      msgRv.setAdapter(msgInfoAdapter);
      // 上拉加载监听
      msgInfoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
         @Override
         public void onLoadMoreRequested() {
            // Asks for whatever page the counter holds now.
            getNoticeList();
         }
      }, msgRv);

   }


   @Override
   public void onClick(View v) {

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = super.onCreateView(inflater, container,savedInstanceState);
      unbinder = ButterKnife.bind(this, rootView);
      return rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Nulls the bound views. Replies that arrive after this return early because of their null
      // checks.
      unbinder.unbind();
   }
}

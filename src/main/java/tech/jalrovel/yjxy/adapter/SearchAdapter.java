/*
 * Binds search-result rows of five kinds. Each GoodCourseItem carries a JSON payload whose keys
 * depend on its view type: 1 is a section title, 2 a course with prices, 3 a tutor, 4 an
 * organisation and 5 an image collection. The constructor maps each type number to a layout, and
 * convert switches on the holder's view type to copy that payload into the matching views. Every
 * read sits in one try block, so a missing or mistyped key stops binding at that point and only
 * prints the stack trace. Views not yet reached keep whatever the recycled holder showed before.
 */
package tech.jalrovel.yjxy.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;

public class SearchAdapter extends BaseMultiItemQuickAdapter<GoodCourseItem, BaseViewHolder>{

    /**
     * The untyped list goes to the base adapter, which picks each row's layout from the type
     * number registered below, so every element must be a GoodCourseItem.
     */
    public SearchAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_search_title);//标题
        addItemType(2, R.layout.item_mfhk3);//楼层
        addItemType(3, R.layout.item_mstj);//热门导师
        addItemType(4, R.layout.item_jgtj);//推荐机构
        addItemType(5, R.layout.item_mshz);//美食合集

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCourseItem item) {
        try {
            switch (helper.getItemViewType()){
                case 1:
                    helper.setText(R.id.search_title,item.getData().getString("title"));
                    break;
                case 2:
                    int isFree = item.getData().getInt("isFree");
                    // An isFree of 0 shows the current and original prices and hides the free
                    // label; any other value, say 1, does the reverse.
                    if(isFree == 0){
                        helper.setVisible(R.id.mfhk_itme_mianfei,false);
                        helper.setVisible(R.id.jxhk_itme_xj, true);
                        helper.setVisible(R.id.jxhk_itme_yj,true);
                    }else{
                        helper.setVisible(R.id.jxhk_itme_xj, false);
                        helper.setVisible(R.id.jxhk_itme_yj,false);
                        helper.setVisible(R.id.mfhk_itme_mianfei,true);
                    }
                    GlideUtils.LoadImage(mContext, item.getData().getString("detailImgUrl"), helper.getView(R.id.mfhk_itme_img), 2);
                    //课程名称
                    helper.setText(R.id.mfhk_itme_title,item.getData().getString("courseTitle"));
                    //学习人数
                    helper.setText(R.id.mfhk_itme_looknun,item.getData().getInt("buyTimes")+"人学习过");
                    //课程现价
                    helper.setText(R.id.jxhk_itme_xj,StringUtil.judgeString("¥"+ Utils.doubleFor2(item.getData().getDouble("currentPrice"))));
                    //原价
                    TextView yj = helper.getView(R.id.jxhk_itme_yj);
                    yj.setText(StringUtil.judgeString("¥"+Utils.doubleFor2(item.getData().getDouble("originalPrice"))));
                    //删除线
                    yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case 3:
                    helper.setText(R.id.mstj_itme_title, StringUtil.judgeString(item.getData().getString("realName")));
                    helper.setText(R.id.mstj_itme_address,StringUtil.judgeString(item.getData().getString("workOrg")));
                    GlideUtils.LoadImage(mContext, item.getData().getString("bigAvatarUrl"), helper.getView(R.id.mstj_itme_img), 5);
                    break;
                case 4:
                    helper.setText(R.id.jgtj_item_name,StringUtil.judgeString(item.getData().getString("orgName")));
                    helper.setText(R.id.jgtj_item_info, StringUtil.judgeString(item.getData().getString("orgDesc")));
                    // starNum and signUpNum are read as strings, so 30 and 8 give "关注30 . 报名8".
                    helper.setText(R.id.jgtj_item_num,"关注"+ StringUtil.judgeString(item.getData().getString("starNum"))+" . "+"报名"+StringUtil.judgeString(item.getData().getString("signUpNum")));
                    // orgImgs arrives as a string holding an escaped JSON array. The regex "\\\\"
                    // matches one backslash, so every backslash is stripped before parsing:
                    // [{\"image\":\"a.jpg\"}] becomes [{"image":"a.jpg"}]. Only the first
                    // element's image is shown, and an empty array makes getJSONObject(0) throw a
                    // JSONException, which the catch absorbs.
                    JSONArray orgImgs = new JSONArray(item.getData().getString("orgImgs").replaceAll("\\\\", ""));
                    GlideUtils.LoadImage(mContext,orgImgs.getJSONObject(0).getString("image"),helper.getView(R.id.mfhk_itme_img), 2);
                    break;
                case 5:
                    helper.setText(R.id.mshz_itme_title,StringUtil.judgeString(item.getData().getString("title"))+"("+ StringUtil.judgeString(item.getData().getString("image_count"))+"张)");
                    helper.setText(R.id.mshz_itme_name, StringUtil.judgeString(item.getData().getString("real_name")));
                    helper.setText(R.id.mshz_itme_look, StringUtil.judgeString(item.getData().getString("zanTimes"))+" 赞 · "+StringUtil.judgeString(item.getData().getString("viewTimes"))+" 转发");
                    // Same unescaping as for orgImgs, done with a literal replace instead of a
                    // regex; the first entry of imgs becomes the cover.
                    String img = new JSONArray(item.getData().getString("imgs").replace("\\","")).getJSONObject(0).getString("image");
                    GlideUtils.LoadImage(mContext, img, helper.getView(R.id.mshz_itme_img), 2);
                    break;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

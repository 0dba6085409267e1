/*
 * Retrofit interface whose single POST call emits the untyped response as an Observable.
 */
package tech.jalrovel.yjxy.api;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 获取优惠活动图片
 */
public interface AuthorService {

    @POST("/user/getPresentCouponActivityImg?v=1.0")
    Observable<Object> getActivityOnline();
}

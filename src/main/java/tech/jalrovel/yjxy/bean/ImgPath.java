/*
 * Image path paired with an int type that defaults to 0.
 */
package tech.jalrovel.yjxy.bean;

public class ImgPath {

    private int type = 0;
    private String path;

}

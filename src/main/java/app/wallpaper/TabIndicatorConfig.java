/*
 * Adds the corner radius; zero or less lets TabIndicatorStyler derive it from the height.
 */
package app.wallpaper;

public class TabIndicatorConfig extends TabIndicatorBase {
    //圆角
    public int cornerRadius = 0;
}

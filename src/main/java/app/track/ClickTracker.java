package app.track;

/**
 * 操作点击埋点
 */
public class ClickTracker extends BaseTracker {
}

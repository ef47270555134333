package app.track;

/**
 * 桌面小组件埋点
 */
public class WidgetTracker extends BaseTracker {
}

package app.track;

/**
 * 行为事件埋点
 */
public class ActionTracker extends BaseTracker {
}

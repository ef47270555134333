package app.track;

/**
 * 曝光埋点
 */
public class ExposureTracker extends BaseTracker {

}

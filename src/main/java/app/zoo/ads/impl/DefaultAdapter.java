package app.zoo.ads.impl;

import app.zoo.ads.callback.AdAdapter;

/**
 * AD SDK 默认空实现类
 */
public class DefaultAdapter implements AdAdapter {


}

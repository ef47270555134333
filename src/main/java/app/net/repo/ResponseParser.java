package app.net.repo;

import org.json.JSONObject;

/**
 * 一条记录的解析器
 *
 * @see app.net.repo.BaseResponse
 */
public interface ResponseParser {

    /**
     * 将该对象的成员变量按照webapi的接口协议与JSONObject的内容一一对应起来。
     *
     * @param json 服务端的json数据
     * @return 解析成功返回true, 有部分解析失败的信息, 标识服务端返回的json格式出错或是没有对上接口协议
     */
    boolean parse(JSONObject json);
}

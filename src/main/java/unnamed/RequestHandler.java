package unnamed;

/**
 * 作为服务端，处理收到的消息。
 * <p>
 * Request handler on the server side, used to response incoming request on
 * server peer.
 * 
 */
public interface RequestHandler {
    /**
     * 处理请求并构建响应。只有响应字段才旧的是请求到的
     * <p>
     * Handles request and returns response. Remember, only the response field is
     * wanted.
     * 
     * @param act
     *            请求 the request action to process.
     * @return 响应。没有响应时为null。 the response. null means no response.
     */
    TypedValue onRequest(Action act);
}

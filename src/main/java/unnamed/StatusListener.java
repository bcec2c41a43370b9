package unnamed;

/**
 * 搜索时的监听接口; Transport keeps it as its search listener but calls nothing on it.
 */
public interface StatusListener {
}

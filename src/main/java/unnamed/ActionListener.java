/*
 * Callback interface that Channel uses to hand each accepted incoming Action to the application,
 * after reply names are mapped back to request names.
 */
package unnamed;

/**
 * 用于接收收到的消息
 * 
 */
public interface ActionListener {
    public void onAction(Action act);
}

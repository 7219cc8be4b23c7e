package IU.Util;

/**
 * 다이얼로그 메시지를 전달하는 인터페이스
 *
 */
public interface dialogMessageInterface {
    /**
     * Called with one message text per call.
     */
    public void Message(String message);
}

package IU.notipopup;

public interface MessageListener
{
	/**
	 * 텍스트 데이터를 처리하는 Listener입니다
	 * @param data 전달할 텍스트 데이터
	 */
	public void sendMessage(final String data);
	
	/**
	 * NotiAdapter treats a path shorter than 5 characters, including the empty one sent on
	 * timeout, as failure.
	 */
	public void sendImgPath(String data);
}

package IU.agreement;

public interface AgreenmentListner {
	public void Start();
}

package IU.Util;

/** 씬 하나의 탭 구성: 첫 페이지 번호, 탭(페이지) 수, 탭 버튼 이미지 폴더 */
public class TapLoadData {
	private int start_index;
	private int createConut;
	private String forder_Path;

	/**
	 * Values are fixed at construction; nothing changes them later.
	 */
	public TapLoadData(int start_index, int createConut, String forder_Path) {
		this.start_index = start_index;
		this.createConut = createConut;
		this.forder_Path = forder_Path;
	}

	public int getStart_index() {
		return start_index;
	}

	public int getCreateConut() {
		return createConut;
	}

	public String getForder_Path() {
		return forder_Path;
	}
}

package com.google.android.exoplayer2.upstream;

/** BWKVideoView 가 넘긴 키와 iv 로 동영상 파일을 복호화하는 DataSource 를 만든다. MainData: 마지막으로 만든 것 (seekMap 을 가짐).
 * download: 그 파일을 받고 있는 작업 (파일이 받은 곳까지만 읽히므로 따로 쓰지 않음) */
public class EncryptedFileDataSourceFactory implements DataSource.Factory {
	public EncryptedFileDataSource MainData;
	private final TransferListener<? super DataSource> listener;
	private final String key;
	private final byte[] iv;

	/**
	 * The download task is not kept.
	 */
	public EncryptedFileDataSourceFactory(TransferListener<? super DataSource> listener, String key, byte[] iv, DownloadAndEncryptFileTask download) {
		this.listener = listener;
		this.key = key;
		this.iv = iv;
	}

	@Override
	public DataSource createDataSource() {
		EncryptedFileDataSource data = new EncryptedFileDataSource(listener, key, iv);
		// A new source inherits the previous seekMap, so seek information survives when a source
		// is recreated.
		if (MainData != null)
			data.seekMap = MainData.seekMap;
		MainData = data;
		return data;
	}
}

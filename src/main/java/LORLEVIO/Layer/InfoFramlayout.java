/*
 * Builds a full-screen help screen: a black frame with a title image at the top, a white question
 * list under it, and a back button drawn over the title's top-left corner. The constructor fills
 * the list adapter and the question-to-answer map for the Google or Samsung store, chosen by
 * PurchaseAdapter.Option. Tapping a question opens or closes an answer row under it, and tapping
 * the mail row opens a mail chooser. The back button asks ContainerActivity's handler to remove
 * this view.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;

import Bluepin.lib.GetSizeResolution;

import IU.Purchase.PurchaseAdapter;
import IU.Purchase.PurchaseOption;
import IU.Util.Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;
import taltemex.cont.POLI_ENGLISH.R;

import java.util.HashMap;

/**
 * Serves as its own list item listener and back button click listener, so both kinds of input
 * arrive in this one object.
 */
public class InfoFramlayout extends FrameLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView mTitleimg = null;
	private ListView minfolist = null;
	/**
	 * Shared list model: the setinfo methods fill it, minfolist displays it, and onItemClick edits
	 * it in place as answers open and close.
	 */
	IconTextListAdapter adapter = null;
	private Context mContext = null;
	/**
	 * Maps each question string to its answer string. It stays null if PurchaseAdapter.Option
	 * matches neither store case, and in that case the list is also empty.
	 */
	private HashMap<String, String> mAnswerhashMap = null;
	private static int mOpenAnswerIndex = 0;
	private ImageView mBackbtn = null;
	private ContainerActivity contatiActivity = null;
	/**
	 * Drawable for the Samsung list's header row, picked from ContainerActivity.language in the
	 * constructor.
	 */
	private int res ;
	IconTextView temp;

	public InfoFramlayout(ContainerActivity context) {
		super(context);
		mContext = context;
		contatiActivity = context;
		adapter = new IconTextListAdapter(context);
		
		// res has to be set here, before the store switch below, because setinfoSamsungData reads
		// it for its first row.
		if(ContainerActivity.language) {
			res = R.drawable.txt_qna;
		} else {
			res = R.drawable.txt_qna_eng;
		}

		// 마켓별 질문/답변 목록 구성
		switch (PurchaseAdapter.Option) {
		// Store options other than these two add no rows, which leaves an empty list and a null
		// answer map.
		case PurchaseOption.GOOGLE:
			setinfoGoogleData();
			break;
		case PurchaseOption.SAMSUNG:
			setinfoSamsungData();
			break;
		}

		/* 최상위레아이아웃부터 생성 */
		LayoutParams window_size = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		window_size.gravity = Gravity.TOP | Gravity.LEFT;
		setBackgroundColor(Color.BLACK);
		setLayoutParams(window_size);

		// 타이틀 이미지 생성
		LayoutParams titleSize = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				(int) GetSizeResolution.getinstance().GetOperaterHeight(91));
		titleSize.gravity = Gravity.TOP | Gravity.LEFT;

		mTitleimg = new ImageView(context);
		mTitleimg.setScaleType(ImageView.ScaleType.FIT_XY);
		mTitleimg.setLayoutParams(titleSize);
		mTitleimg.setImageResource(R.drawable.infotitle_img);

		// 컨텐츠 리스트뷰 생성

		LayoutParams mlistParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		mlistParam.gravity = Gravity.TOP | Gravity.LEFT;
		// Pushes the list down by the title's height so the two do not overlap; that height is the
		// value GetSizeResolution returned for 91.
		mlistParam.topMargin = titleSize.height;

		minfolist = new ListView(context);
		minfolist.setBackgroundColor(Color.WHITE);
		minfolist.setLayoutParams(mlistParam);
		minfolist.setAdapter(adapter);
		minfolist.setOnItemClickListener(this);

		// 백버튼 만들기
		LayoutParams mbackparam = new FrameLayout.LayoutParams(
				(int) GetSizeResolution.getinstance().GetOperaterWidth(56),
				(int) GetSizeResolution.getinstance().GetOperaterHeight(58));
		mbackparam.gravity = Gravity.TOP | Gravity.LEFT;
		mbackparam
				.setMargins((int) GetSizeResolution.getinstance()
						.GetOperaterWidth(18),
						(int) GetSizeResolution.getinstance()
								.GetOperaterHeight(13), 0, 0);

		// Sized and offset from the top-left corner through GetSizeResolution, in the same way as
		// the title image.
		mBackbtn = new ImageView(mContext);
		mBackbtn.setImageResource(R.drawable.info_back_btn);
		mBackbtn.setLayoutParams(mbackparam);
		mBackbtn.setOnClickListener(this);

		// FrameLayout draws its children in the order they are added, so the back button is drawn
		// above the title image.
		addView(mTitleimg);
		addView(minfolist);
		addView(mBackbtn);

	}

	/**
	 * Adds question rows 1 to 8 with the question icon. It then adds a mail row, built with the
	 * four-argument constructor, whose second text is the address wrapped as " (address)".
	 * onItemClick later finds that row by searching this second text for the address.
	 */
	public void setinfoGoogleData() {
		adapter.addItem(new IconTextItem(1, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item2), " ", false, false, false));

		adapter.addItem(new IconTextItem(2, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item3), " ", false, false, false));

		adapter.addItem(new IconTextItem(3, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item4), " ", false, false, false));
		
		adapter.addItem(new IconTextItem(4, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item4_2), " ", false, false, false));

		adapter.addItem(new IconTextItem(5, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item5), " ", false, false, false));

		adapter.addItem(new IconTextItem(6, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item6), " ", false, false, false));

		adapter.addItem(new IconTextItem(7, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.info_item7), " ", false, false, false));

		// Both language branches add the same rows here, and the same answers further below.
		if (ContainerActivity.language) {
			adapter.addItem(new IconTextItem(8, mContext.getResources()
					.getDrawable(R.drawable.info_q), mContext
					.getString(R.string.info_item8), " ", false, false, false));

			adapter.addItem(new IconTextItem(null, mContext
					.getString(R.string.info_item10),
					" ("
					+ mContext.getString(R.string.info_item_maileLink)
					+ ")", true));

		} else {
			// 영문
			adapter.addItem(new IconTextItem(8, mContext.getResources()
					.getDrawable(R.drawable.info_q), mContext
					.getString(R.string.info_item8), " ", false, false, false));

			adapter.addItem(new IconTextItem(null, mContext
					.getString(R.string.info_item10),
					" ("
					+ mContext.getString(R.string.info_item_maileLink)
					+ ")", true));

		}

		// Answers are keyed by the exact question string given to each row, so a question and its
		// answer must come from matching resources. If two questions had the same text, both would
		// get the answer that was put last.
		mAnswerhashMap = new HashMap<String, String>();

		mAnswerhashMap.put(mContext.getString(R.string.info_item2),
				mContext.getString(R.string.info_answer_item1));

		mAnswerhashMap.put(mContext.getString(R.string.info_item3),
				mContext.getString(R.string.info_answer_item2));

		mAnswerhashMap.put(mContext.getString(R.string.info_item4),
				mContext.getString(R.string.info_answer_item3));
		
		mAnswerhashMap.put(mContext.getString(R.string.info_item4_2),
				mContext.getString(R.string.info_answer_item3_2));

		mAnswerhashMap.put(mContext.getString(R.string.info_item5),
				mContext.getString(R.string.info_answer_item4));

		mAnswerhashMap.put(mContext.getString(R.string.info_item6),
				mContext.getString(R.string.info_answer_item5));

		mAnswerhashMap.put(mContext.getString(R.string.info_item7),
				mContext.getString(R.string.info_answer_item6));

		if (ContainerActivity.language) {
			mAnswerhashMap.put(mContext.getString(R.string.info_item8),
					mContext.getString(R.string.info_answer_item7));

			mAnswerhashMap.put(mContext.getString(R.string.info_item9),
					mContext.getString(R.string.info_answer_item8));
		} else {
			// 영문

			mAnswerhashMap.put(mContext.getString(R.string.info_item8),
					mContext.getString(R.string.info_answer_item7));

			mAnswerhashMap.put(mContext.getString(R.string.info_item9),
					mContext.getString(R.string.info_answer_item8));
		}
	}

	/**
	 * Builds the Samsung list: a header row from res with empty text, questions 2 to 7 with the
	 * question icon, row 8 with the info icon, and a mail row that uses the Samsung mail address.
	 */
	public void setinfoSamsungData() {
		adapter.addItem(new IconTextItem(1, mContext.getResources()
				.getDrawable(res), "", " ", true, false, true)); // QNA 로고

		adapter.addItem(new IconTextItem(2, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.sam_info_item2), " ", false, false, false));

		adapter.addItem(new IconTextItem(3, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.sam_info_item3), " ", false, false, false));
		
		adapter.addItem(new IconTextItem(4, mContext.getResources()
					.getDrawable(R.drawable.info_q), mContext
					.getString(R.string.sam_info_item4), " ", false, false
					, false));
		
		adapter.addItem(new IconTextItem(5, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.sam_info_item5), " ", false,
				false, false));

		adapter.addItem(new IconTextItem(6, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.sam_info_item6), " ", false,
				false, false));

		adapter.addItem(new IconTextItem(7, mContext.getResources()
				.getDrawable(R.drawable.info_q), mContext
				.getString(R.string.sam_info_item7), " ", false,
				false, false));


		adapter.addItem(new IconTextItem(8, mContext.getResources()
				.getDrawable(R.drawable.info_i), mContext
				.getString(R.string.sam_info_item8), " ", false, false, false));

		adapter.addItem(new IconTextItem(null, mContext
				.getString(R.string.sam_info_item9),
				" ("
				+ mContext.getString(R.string.sam_info_item_maileLink)
				+ ")", true));

		// The header row gets no entry, so only rows 2 to 8 have answers.
		mAnswerhashMap = new HashMap<String, String>();

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item2),
				mContext.getString(R.string.sam_info_answer_item1));

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item3),
				mContext.getString(R.string.sam_info_answer_item2));

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item4),
				mContext.getString(R.string.sam_info_answer_item3));

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item5),
				mContext.getString(R.string.sam_info_answer_item4));

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item6),
				mContext.getString(R.string.sam_info_answer_item5));

		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item7),
				mContext.getString(R.string.sam_info_answer_item6));


		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item8),
				mContext.getString(R.string.sam_info_answer_item7));
	}

	/**
	 * Tapping a closed question clears every selectable flag, removes answer rows, marks the
	 * tapped item selectable and inserts its answer row. Tapping the open question only does the
	 * clearing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IconTextItem checkiconSelectItem = (IconTextItem) adapter
				.getItem(position);

		// Items whose isMtouchLock is true skip the open/close step but still reach the mail check
		// below.
		if (!checkiconSelectItem.isMtouchLock()) {

			if (!checkiconSelectItem.isSelectable()) {
				// 열려 있던 답변을 닫고 선택한 질문 아래에 답변 항목 추가
				for (int i = 0; i < adapter.getmItems().size(); i++) {
					adapter.getmItems().get(i).setSelectable(false);

					if (adapter.getmItems().get(i).ismAnswerCheck()) {
						adapter.getmItems().remove(i);
					}

				}

				// Marking the item selectable makes the next tap on it take the closing branch.
				checkiconSelectItem.setSelectable(true);

				// The answer row is inserted at the tapped item's getmItemIndex position. Its text
				// is the map value for getData(0), which is null if that text has no entry.
				adapter.addItem(
						new IconTextItem(null, mAnswerhashMap.get(checkiconSelectItem.getData(0)),
								"", false, true, true), checkiconSelectItem
								.getmItemIndex());
			} else {
				// The question is already open, so it is closed by clearing the flags and removing
				// answer rows without adding a new one.
				for (int i = 0; i < adapter.getmItems().size(); i++) {
					adapter.getmItems().get(i).setSelectable(false);

					if (adapter.getmItems().get(i).ismAnswerCheck()) {
						adapter.getmItems().remove(i);
					}

				}
			}

			// The adapter's list was changed directly, so the ListView must be told before it
			// scrolls back to the item.
			adapter.notifyDataSetChanged();
			minfolist.setSelectionFromTop(checkiconSelectItem.getmItemIndex(),
					100);
			// 100은 리스트 상단과 선택된 리스트간의 픽셀값 차이값임

		}

		// Runs whether or not the item is touch-locked; only the row whose second text contains
		// the mail address matches.
		if (checkiconSelectItem.getData(1).contains(
				mContext.getString(R.string.info_item_maileLink))) {
			String email = mContext.getString(R.string.info_item_maileLink);

			Intent intent = new Intent(Intent.ACTION_SEND);

			intent.setType("plain/text");

			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { email });
			// For example, app "App", model "M1" and OS "10" with the English Samsung setting give
			// a body of three blank lines, then "Applecation : App", "Divice Info : M1 , OS : 10"
			// and "Market : Samsung Store".
			String deviceName = Build.MODEL;
			String OS = android.os.Build.VERSION.RELEASE;
			String Appname = mContext.getString(R.string.app_name);

			if (ContainerActivity.language) {

				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Appname
						+ " 문의");
				// The body depends on Setting.MARTKET_SETTING, not on the PurchaseAdapter.Option
				// used for the list. A value that matches none of the three cases sends no body
				// text.
				switch (Setting.MARTKET_SETTING) {
				case PurchaseOption.GOOGLE:
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\n어플리케이션 : " + Appname + "\n디바이스 정보 : "
									+ deviceName + " , OS : " + OS);

					break;
				case PurchaseOption.SAMSUNG:
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\n어플리케이션 : " + Appname + "\n디바이스 정보 : "
									+ deviceName + " , OS : " + OS + "\n마켓 : 삼성 스토어");
					break;
				case PurchaseOption.AMAZONE:
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\n어플리케이션 : " + Appname + "\n디바이스 정보 : "
									+ deviceName + " , OS : " + OS + "\n마켓 : 아마존 스토어");
					break;
				}

				// The chooser is started from BmaPageOption's shared activity rather than from
				// mContext.
				BmaPageOption.getinstance().shareActivity
						.startActivity(Intent.createChooser(intent, "편지 쓰기"));

			} else {
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Question about " + Appname);
				switch (Setting.MARTKET_SETTING) {
				case PurchaseOption.GOOGLE:

					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\nApplecation : " + Appname
									+ "\nDivice Info : " + deviceName
									+ " , OS : " + OS);

					break;
				case PurchaseOption.SAMSUNG:

					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\nApplecation : " + Appname
									+ "\nDivice Info : " + deviceName
									+ " , OS : " + OS + "\nMarket : Samsung Store");
					break;

				case PurchaseOption.AMAZONE:
					intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"\n\n\nApplecation : " + Appname
									+ "\nDivice Info : " + deviceName
									+ " , OS : " + OS + "\nMarket : Amazon Store");
					break;
				}
				BmaPageOption.getinstance().shareActivity
						.startActivity(Intent.createChooser(intent, "E-Mail"));
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only mBackbtn registers this listener, so any ImageView here is the back button; the
		// message lets ContainerActivity remove this view.
		if (v instanceof ImageView) {
			contatiActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_INFOMENU);
		}
	}

}

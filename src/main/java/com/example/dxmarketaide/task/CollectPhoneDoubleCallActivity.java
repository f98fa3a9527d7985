/*
 * Screen that saves a call's contact as a collected customer. onCreate loads the local record by
 * the intent's integer "id" and prefills the name and phone. It also fetches past remark texts
 * into a two-column grid and defaults the grade radio group to A. Tapping a history item copies
 * its text into the remark field. The app-bar right button checks the name and mobile number, then
 * posts name, phone, grade and remark. On a zero result code it marks the local record collected
 * under the entered name, posts an update event and closes the screen.
 */
package com.example.dxmarketaide.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.dxmarketaide.R;
import com.example.dxmarketaide.bean.BaseBean;
import com.example.dxmarketaide.bean.UserRemarkBean;
import com.example.dxmarketaide.custom.AnyEventType;
import com.example.dxmarketaide.custom.BaseRecedeActivity;
import com.example.dxmarketaide.custom.MenuStyleTextView;
import com.example.dxmarketaide.custom.MyProgressBaseActivity;
import com.example.dxmarketaide.custom.SpaceItemDecoration;
import com.example.dxmarketaide.custom.ToastUtil;
import com.example.dxmarketaide.custom.ValidatorUtils;
import com.example.dxmarketaide.dao.beandao.Upload;
import com.example.dxmarketaide.dao.utility.UploadDao;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectPhoneDoubleCallActivity extends BaseRecedeActivity {
	@BindView(R.id.et_compile_name)
	EditText etCompileName;
	@BindView(R.id.et_compile_phone)
	EditText etCompilePhone;
	@BindView(R.id.et_compile_remark)
	EditText etCompileRemark;
	@BindView(R.id.rb_collect_a)
	RadioButton rbCollectA;
	@BindView(R.id.rb_collect_b)
	RadioButton rbCollectB;
	@BindView(R.id.rb_collect_c)
	RadioButton rbCollectC;
	@BindView(R.id.rg_collect)
	RadioGroup rgCollect;
	@BindView(R.id.tv_compile_remark)
	MenuStyleTextView tvCompileRemark;
	@BindView(R.id.rv_compile_history)
	RecyclerView recyclerView;
	@BindView(R.id.tv_history)
	MenuStyleTextView tvHistory;
	/**
	 * Key read from the intent extras that selects the locally stored record this screen edits.
	 */
	private int id;
	private UploadDao uploadDao;
	/**
	 * Local record loaded in onCreate. It is non-null from then on, because onCreate returns early
	 * otherwise, and it is updated after a successful collect.
	 */
	private Upload upload;

	@Override
	protected View.OnClickListener getClickBarRight() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard first, whether or not validation passes.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				// The name must be non-empty, while the remark may be empty and is sent as typed.
				name = etCompileName.getText().toString();
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showToast(mContext, "请输入客户名称");
					return;
				}
				remark = etCompileRemark.getText().toString();
				phone = etCompilePhone.getText().toString();
				// The phone must pass ValidatorUtils.isMobile; a failing check returns before any
				// request is made.
				if (!ValidatorUtils.isMobile(phone)) {
					ToastUtil.showToast(mContext, "请正确填写客户手机号");
					return;
				}
				onCollectCustomer();
			}
		};
	}

	/**
	 * Filled by the Done handler just before onCollectCustomer reads them.
	 */
	private String name, phone;
	private String remark;

	private void onCollectCustomer() {
		// Puts the four form values into the shared mapParam, overwriting any earlier values under
		// these keys.
		mapParam.put("collectName", name);
		mapParam.put("phone", phone);
		mapParam.put("grade", star);
		mapParam.put("collectRemark", remark);
		requestPostToken("/collect/collectAdd", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
			@Override
			public void onSuccess(String result) {
				BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
				ToastUtil.showToast(mContext, baseBean.getMsg());
				// A nonzero code leaves the screen open after showing the server message, so only
				// code 0 changes the local record.
				if (baseBean.getCode() != 0) {
					return;
				}
				MobclickAgent.onEvent(mContext, "071318");
				// Marks the local row collected and stores the possibly edited name, so the row
				// matches what was sent.
				upload.setIsCollect("是");
				upload.setName(name);
				uploadDao.updateTaskAll(upload);

				// Notifies event subscribers that data changed, then closes the screen.
				EventBus.getDefault().post(new AnyEventType("收藏成功", "1"));//数据更新
				finish();
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError() {

			}
		});
	}


	/**
	 * Grade sent with the request; the radio listener keeps it in step with the checked button.
	 */
	private String star = "A";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// Requires extras to be present; getInt yields 0 if the key is absent.
		id = getIntent().getExtras().getInt("id");
		uploadDao = new UploadDao(mContext);
		upload = uploadDao.queryByTask(id);
		// With no matching record, finish() only schedules closing, so the return is what keeps
		// the null record from being used below.
		if (upload == null) {
			finish();
			ToastUtil.showToast(mContext, "收藏出错，请重试");
			return;
		}
		// Starts the remark history request before prefilling the fields.
		onCompileHistory();
		etCompileName.setText(upload.getName());
		etCompilePhone.setText(upload.getPhone());
		// INVISIBLE hides the history header's right-hand hint but keeps its space in the layout.
		tvHistory.getHintRightTv().setVisibility(View.INVISIBLE);
		initViewRadioGroupStar();
	}

	protected void initViewRadioGroupStar() {
		// Maps the checked button id to the grade letter.
		rgCollect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_collect_a:
						//A
						star = "A";
						break;
					case R.id.rb_collect_b:
						//B
						star = "B";
						break;
					case R.id.rb_collect_c:
						// C
						star = "C";
						break;
					// Any other id leaves star unchanged.
					default:
				}
			}
		});
		// Checking A after the listener is attached fires it, so star and the UI both start at A.
		rgCollect.check(R.id.rb_collect_a);
	}

	@Override
	protected void initView() {
		super.initView();

	}

	private void onCompileHistory() {
		requestPostToken("/collect/userRemarkList", mapParam, false, new MyProgressBaseActivity.RequestCallbackData() {
			@Override
			public void onSuccess(String result) {
				UserRemarkBean userRemarkBean = JSON.parseObject(result, UserRemarkBean.class);
				// On a nonzero code the grid is left without an adapter.
				if (userRemarkBean.getCode() != 0) {
					return;
				}
				List<UserRemarkBean.DataBean> data = userRemarkBean.getData();
				MyAdapter myAdapter = new MyAdapter(R.layout.item_compile_history, data);
				// Layout manager, adapter and a 10 by 10 spacing decoration are set once per
				// successful response, giving a two-column grid.
				recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
				recyclerView.setAdapter(myAdapter);
				recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onError() {

			}
		});
	}

	@Override
	protected String getAppBarRight() {
		return "完成";
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_collect_phone_compile;
	}

	@Override
	protected String getAppBarTitle() {
		return "收藏";
	}

	/**
	 * Shows each past remark as a tappable text item.
	 */
	private class MyAdapter extends BaseQuickAdapter<UserRemarkBean.DataBean, BaseViewHolder> {

		public MyAdapter(int layoutResId, List<UserRemarkBean.DataBean> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, UserRemarkBean.DataBean item) {
			TextView textView = helper.getView(R.id.tv_compile_history);
			textView.setText(item.getContent());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Replaces the remark field with this item's text, which the Done button then
					// sends.
					etCompileRemark.setText(item.getContent());
				}
			});
		}
	}

}

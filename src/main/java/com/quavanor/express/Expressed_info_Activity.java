/*
 * Shows the details of one gift order, either a goods item or a film ticket, chosen by the integer
 * extras "type" and "orderidtype" on the starting Intent. initViews sets which rows are visible
 * for each type. It then either fetches the detail from the server (types 1 and 2) or reads a
 * serialized record from the "expressed" extra (types 4, 5 and 6) and calls showData at once.
 * showState switches the screen among the content, progress and retry panels. goodsInfo and
 * filmInfo hold the record, and only the one matching orderIdType is filled; showData and onclick
 * read that one, so they must run after it has been set.
 */
package com.quavanor.express;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavanor.bean.Expressed_info_c;
import com.quavanor.bean.Expressed_info_f;
import com.quavanor.util.ActivityStack;
import com.quavanor.util.AppUtils;
import com.quavanor.util.HttpRequestHelper;
import com.quavanor.util.ImageOptions;
import com.quavanor.view.ActionBar;
import com.quavanor.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * 礼物(商品、电影票)详情界面
 */
public class Expressed_info_Activity extends Activity {

	/** 自定义标题 */
	private ActionBar actionBar;

	/** 内容区域 */
	private LinearLayout contentLayout;
	/** 用户信息的那行 */
	private LinearLayout userLayout;
	/** 商品图片 */
	private ImageView infoImage;
	/** 用户头像 */
	private CircleImageView userAvatar;
	/** 卡密的第一行 */
	private LinearLayout passwordLayoutFirst;
	/** 卡密的第二行 */
	private LinearLayout passwordLayoutSecond;
	/** 类型的标题标签 */
	private TextView typeLabel;
	/** 券码的提示Text */
	private TextView typeHintText;
	/** 渠道的来源类别Text */
	private TextView channelText;
	/** 商品名 */
	private TextView nameText;
	/** 影院名 */
	private TextView hallNameText;
	/** 用户名 */
	private TextView userNameText;
	/** 有效期 */
	private TextView timeText;
	/** 卡密 */
	private TextView passwordText;
	/** 订单消息 */
	private TextView ticketsText;
	/** 查看表白卡按钮 */
	private TextView cardButton;
	/** 商品类型标示 */
	private int type;
	/** 订单编号 */
	private String orderId;
	/** 商品类别的编号（电影票、商品） */
	int orderIdType;
	/** 加载进度view */
	private View progressBar;
	/** 显示加载错误，点击重试 */
	TextView refreshButton;

	/** 显示商品详细信息的数据对象 */
	Expressed_info_c goodsInfo;
	/** 电影票的数据对象 */
	Expressed_info_f filmInfo;

	/**
	 * 初始化视图
	 */
	private void initViews() {
		/** 将activity添加到工具类 */
		ActivityStack.getInstance().addActivity(Expressed_info_Activity.this);

		/** 初始化标题 */
		initActionBar();

		contentLayout = (LinearLayout) findViewById(R.id.express_info_ll);
		userLayout = (LinearLayout) findViewById(R.id.expr_user_ll);
		progressBar = findViewById(R.id.list_pb);
		refreshButton = (TextView) findViewById(R.id.express_info_button_shuaxin);
		cardButton = (TextView) findViewById(R.id.expressed_card_so);
		infoImage = (ImageView) findViewById(R.id.expressed_info_img);
		userAvatar = (CircleImageView) findViewById(R.id.expressed_info_user_toux);
		passwordLayoutFirst = (LinearLayout) findViewById(R.id.expressed_info_password_l1);
		passwordLayoutSecond = (LinearLayout) findViewById(R.id.expressed_info_password_l2);
		typeLabel = (TextView) findViewById(R.id.expressed_info_type);
		typeHintText = (TextView) findViewById(R.id.expressed_info_type_tv);
		channelText = (TextView) findViewById(R.id.expressed_info_type_tv2);
		ticketsText = (TextView) findViewById(R.id.expressed_info_tickets);
		nameText = (TextView) findViewById(R.id.expressed_info_name);
		hallNameText = (TextView) findViewById(R.id.expressed_info_name_yy);
		userNameText = (TextView) findViewById(R.id.expressed_info_usr_name);
		timeText = (TextView) findViewById(R.id.expressed_info_time);
		passwordText = (TextView) findViewById(R.id.expressed_info_password);

		// 从intent中获得
		Intent sIntent = getIntent();
		// 订单类型
		type = sIntent.getIntExtra("type", 1);
		// 订单编号
		orderId = sIntent.getStringExtra("orderid");
		// 得到订单类别
		orderIdType = sIntent.getIntExtra("orderidtype", 1);
		// The channel text starts hidden and only types 1 and 4 turn it back on, because only
		// those two show a channel message for goods in showData.
		channelText.setVisibility(View.GONE);
		// Types 1 and 2 carry no record in the Intent and need a server request, while types 4, 5
		// and 6 render straight from the extras. Any other type value skips every branch, though
		// the image sizing below still runs.
		if (2 == type) {
			typeLabel.setText("送给：");
			userLayout.setVisibility(View.VISIBLE);
			passwordLayoutFirst.setVisibility(View.GONE);
			passwordLayoutSecond.setVisibility(View.VISIBLE);
			cardButton.setVisibility(View.GONE);
			// With no network the request is skipped and the retry panel replaces the content. The
			// early return also skips the image sizing and the click listener set at the end of
			// this method.
			if (AppUtils.getInstance().isNetworkUnavailable(Expressed_info_Activity.this)) {
				AppUtils.getInstance().showToastResource(Expressed_info_Activity.this, R.string.wangluo);
				showState(3);
				refreshButton.setText("网络不给力，请稍后重试~！");
				return;
			}
			// requestDetail shows the progress panel first, and the reply goes to an
			// ExpressInfoCallback built with this activity.
			requestDetail();
		} else if (1 == type) {
			channelText.setVisibility(View.VISIBLE);
			passwordLayoutFirst.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.VISIBLE);
			passwordLayoutSecond.setVisibility(View.GONE);
			typeLabel.setText("来自：");
			// orderIdType 2 is a goods item, whose code is exchanged for the item; any other value
			// is treated as a film ticket, whose code collects the ticket. Because the extra
			// defaults to 1, a missing value counts as a ticket.
			if (2 == orderIdType) {
				typeHintText.setText("(凭此码兑换商品)");
			} else {
				typeHintText.setText("(取票验证码)");
			}
			cardButton.setVisibility(View.GONE);
			if (AppUtils.getInstance().isNetworkUnavailable(Expressed_info_Activity.this)) {
				AppUtils.getInstance().showToastResource(Expressed_info_Activity.this, R.string.wangluo);
				showState(3);
				refreshButton.setText("网络不给力，请稍后重试~！");
				return;
			}
			requestDetail();

		} else if (4 == type) {
			// The record is already in the Intent, so the content panel shows straight away with
			// no progress state.
			showState(1);
			userLayout.setVisibility(View.VISIBLE);
			passwordLayoutFirst.setVisibility(View.VISIBLE);
			passwordLayoutSecond.setVisibility(View.GONE);
			channelText.setVisibility(View.VISIBLE);
			typeLabel.setText("来自：");
			if (2 == orderIdType) {
				typeHintText.setText("(凭此码兑换商品)");
			} else {
				typeHintText.setText("(取票验证码)");
			}
			// parseIntentData must come before showData, because showData reads the goodsInfo or
			// filmInfo object that parseIntentData fills.
			parseIntentData(sIntent);
			showData();
		} else if (5 == type) {
			showState(1);
			userLayout.setVisibility(View.VISIBLE);
			typeLabel.setText("送给：");
			passwordLayoutFirst.setVisibility(View.GONE);
			passwordLayoutSecond.setVisibility(View.VISIBLE);
			parseIntentData(sIntent);
			showData();
		} else if (6 == type) {// 已失效的
			// Type 6 is an expired order: the whole sender or recipient row is hidden, and so are
			// the name, the label and the avatar one by one.
			showState(1);
			userLayout.setVisibility(View.GONE);
			passwordLayoutFirst.setVisibility(View.GONE);
			passwordLayoutSecond.setVisibility(View.VISIBLE);
			userNameText.setVisibility(View.GONE);
			typeLabel.setVisibility(View.GONE);
			userAvatar.setVisibility(View.GONE);
			parseIntentData(sIntent);
			showData();
		}

		// 进行图片的显示尺寸
		ViewGroup.LayoutParams imageParam = infoImage.getLayoutParams();
		// 商品
		if (2 == orderIdType) {
			// Goods get an image sized from the screen width by two fixed ratios; a 720-pixel-wide
			// screen gives about 260 by 200. Taps on the image go to an OpenProductClickListener.
			hallNameText.setVisibility(View.GONE);
			imageParam.width = (int) (App.screenWidth * 0.3611111f);
			imageParam.height = (int) (App.screenWidth * 0.2777778f);
			infoImage.setClickable(true);
			// 设置图片的点击事件
			infoImage.setOnClickListener(new OpenProductClickListener(Expressed_info_Activity.this));
		} else {
			// Film posters are a third of the screen width less 20, with a 5:7 width-to-height
			// shape. A 720 screen gives (720 - 20) / 3 ≈ 233 wide and 233.33 / 5 * 7 ≈ 326 high
			// once the int casts truncate.
			hallNameText.setVisibility(View.VISIBLE);
			// 电影票
			imageParam.width = (int) ((App.screenWidth - 20) / 3.0f);
			imageParam.height = (int) ((App.screenWidth - 20) / 3.0f / 5 * 7);
		}
		// Setting the params back is what makes the view lay out again at the new size.
		infoImage.setLayoutParams(imageParam);
	}

	/**
	 * 初始化标题
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitleText(R.string.liwuxiangqing);
		actionBar.setleftText(R.string.back);
		actionBar.setleftDrawable(R.drawable.back);
	}

	/** 请求卡券信息 */
	private void requestDetail() {
		// The progress panel replaces the content and the retry text while the request runs,
		// including when this is called from the retry button.
		showState(2);
		// The query carries the device identifier as token, the current user's id, and the order
		// type, order id and ticket type read from the Intent. It therefore needs App.currentUser
		// set and orderId read beforehand; a null orderId is concatenated as the text "null".
		HttpRequestHelper.get(
				null,
				"http://www.express-app.example/cards/ticketdetail" + "&token=" + AppUtils.getInstance().getDeviceIdentifier(Expressed_info_Activity.this)
						+ "&uid=" + App.currentUser.getId() + "&ordertype=" + orderIdType + "&orderid=" + orderId + "&ticketstype=" + type,
				new ExpressInfoCallback(Expressed_info_Activity.this));

	}

	/**
	 * 显示数据 有券码页面 显示
	 */
	public void showData() {
		// Fills the content from the record that matches orderIdType, and never touches the other
		// one.
		if (2 == orderIdType) {
			// 商品
			// 商品图片
			com.lidroid.xutils.BitmapUtils options = ImageOptions.createOptions(Expressed_info_Activity.this);
			options.display(infoImage, goodsInfo.getData().getGoodsimg());
			nameText.setText(goodsInfo.getData().getGoodsname());
			// 有效期
			timeText.setText("有效期：" + goodsInfo.getData().getGoodsexp());
			passwordText.setText(goodsInfo.getData().getTicketschange());
			// Goods never show the order-message row.
			ticketsText.setVisibility(View.GONE);
			// Only orders that have not expired show the other person's name and avatar. Types 1
			// and 4 also show the channel the gift came through.
			if (6 != type) {
				if (1 == type || 4 == type) {
					channelText.setText(goodsInfo.getData().getChannelmsg());
				}
				// 后台的用户信息
				userNameText.setVisibility(View.VISIBLE);
				userAvatar.setVisibility(View.VISIBLE);
				userNameText.setText(goodsInfo.getData().getNickname());
				// 头像
				com.lidroid.xutils.BitmapUtils avatarOptions = ImageOptions.createAvatarOptions(Expressed_info_Activity.this, R.drawable.default_avatar,
						R.drawable.default_avatar);
				avatarOptions.display(userAvatar, goodsInfo.getData().getHeadimgurl());
			} else { // 已失效
				userNameText.setVisibility(View.GONE);
				userAvatar.setVisibility(View.GONE);
				// For expired goods, a ticketstatus of "1" leaves the card button's visibility as
				// it is and only picks its label: view when a card exists, make otherwise. Any
				// other status shows the button only to view an existing card. A card counts as
				// made when its id is non-null, non-empty and not "0".
				if (goodsInfo.getData().getTicketstatus() != null && "1".equals(goodsInfo.getData().getTicketstatus())) {
					if (goodsInfo.getData().getCardsid() != null && !"".equals(goodsInfo.getData().getCardsid())
							&& !"0".equals(goodsInfo.getData().getCardsid())) {// 表白卡已制作
						cardButton.setText("查看表白卡");
					} else {// 表白卡未制作
						cardButton.setText("制作表白卡");
					}
				} else {
					if (goodsInfo.getData().getCardsid() != null && !"".equals(goodsInfo.getData().getCardsid())
							&& !"0".equals(goodsInfo.getData().getCardsid())) {// 表白卡已制作
						cardButton.setVisibility(View.VISIBLE);
						cardButton.setText("查看表白卡");
					} else {// 表白卡未制作
						cardButton.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// Film tickets always show the hall and start time, and never the channel text.
			com.lidroid.xutils.BitmapUtils options = ImageOptions.createOptions(Expressed_info_Activity.this);
			options.display(infoImage, filmInfo.getData().getMovieimg());
			nameText.setText(filmInfo.getData().getMoviename());
			hallNameText.setText("影院：" + filmInfo.getData().getHallname());
			timeText.setText("开场时间：" + filmInfo.getData().getFeaturetime());
			channelText.setVisibility(View.GONE);
			// A non-empty order message replaces the code: the hint and the code are hidden and
			// the message is shown in their place.
			if (filmInfo.getData().getOrdermsg() != null && !"".equals(filmInfo.getData().getOrdermsg())) {
				typeHintText.setVisibility(View.GONE);
				passwordText.setVisibility(View.GONE);
				ticketsText.setVisibility(View.VISIBLE);
				ticketsText.setText(filmInfo.getData().getOrdermsg());
			} else {
				ticketsText.setVisibility(View.GONE);
			}
			if (6 != type) {
				userNameText.setVisibility(View.VISIBLE);
				userAvatar.setVisibility(View.VISIBLE);
				userNameText.setText(filmInfo.getData().getNickname());
				// 头像
				com.lidroid.xutils.BitmapUtils avatarOptions = ImageOptions.createAvatarOptions(Expressed_info_Activity.this, R.drawable.default_avatar,
						R.drawable.default_avatar);
				avatarOptions.display(userAvatar, filmInfo.getData().getHeadimgurl());
			} else {
				userNameText.setVisibility(View.GONE);
				userAvatar.setVisibility(View.GONE);
				// These are the same visibility and card-button rules as the goods branch, applied
				// to the film record.
				if (filmInfo.getData().getTicketstatus() != null && "1".equals(filmInfo.getData().getTicketstatus())) {
					if (filmInfo.getData().getCardsid() != null && !"".equals(filmInfo.getData().getCardsid())
							&& !"0".equals(filmInfo.getData().getCardsid())) {
						cardButton.setText("查看表白卡");
					} else {// 表白卡未制作
						cardButton.setText("制作表白卡");
					}
				} else {
					if (filmInfo.getData().getCardsid() != null && !"".equals(filmInfo.getData().getCardsid())
							&& !"0".equals(filmInfo.getData().getCardsid())) {// 表白卡已制作
						cardButton.setVisibility(View.VISIBLE);
						cardButton.setText("查看表白卡");
					} else {// 表白卡未制作
						cardButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 显示状态
	 * 
	 * @param what
	 *            1是内容区域 2是进度条显示 3是加载失败显示
	 */
	public void showState(int what) {
		// After cases 1 to 3 exactly one of content, progress and retry is visible; any other
		// value changes nothing.
		switch (what) {
		case 1:// 显示内容
			contentLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 2:// 显示进度条
			contentLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
			break;
		case 3:// 显示加载失败
			contentLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 解析intent的数据
	 */
	public void parseIntentData(Intent intent) {
		// Both kinds of record arrive under the same "expressed" key, so orderIdType decides which
		// Data class the extra is cast to and which holder is created.
		if (2 == orderIdType) {
			// 商品
			goodsInfo = new Expressed_info_c();
			goodsInfo.setData((com.quavanor.bean.Expressed_info_c.Data) intent.getSerializableExtra("expressed"));
		} else {
			filmInfo = new Expressed_info_f();
			filmInfo.setData((com.quavanor.bean.Expressed_info_f.Data) intent.getSerializableExtra("expressed"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before initViews, because initViews looks up every view by id.
		setContentView(R.layout.expressed_info);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls bracket the time this screen is visible for
		// Umeng page statistics.
		MobclickAgent.onPause(Expressed_info_Activity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onResume(Expressed_info_Activity.this);
	}

	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Removes this activity from ActivityStack, where initViews registered it.
			ActivityStack.getInstance().removeActivity(Expressed_info_Activity.this);
			break;
		case R.id.expressed_card_so:// 查看表白卡
			Intent intent = null;
			// Types 4 and 5 always open Preview_Express_Activity with the card id of the matching
			// record and the type. Types with no branch here reach startActivity with intent still
			// null.
			if (type == 4) {
				intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
				if (orderIdType == 2) {
					intent.putExtra("cardsid", goodsInfo.getData().getCardsid());
				} else {
					intent.putExtra("cardsid", filmInfo.getData().getCardsid());
				}
				intent.putExtra("type", type);
			} else if (type == 5) {
				intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
				if (orderIdType == 2) {
					intent.putExtra("cardsid", goodsInfo.getData().getCardsid());
				} else {
					intent.putExtra("cardsid", filmInfo.getData().getCardsid());
				}
				intent.putExtra("type", type);
			} else if (type == 6) {// 查看已失效
				// orderIdType 2 商品 1电影票
				if (orderIdType == 2) {
					// For expired orders with ticketstatus "1", a made card opens the preview with
					// its status. An unmade card opens Express_Card_Activity with the order
					// number, the order type and type 2. With any other status, a non-empty card
					// id opens the preview, and otherwise the click ends with no navigation.
					if (goodsInfo.getData().getTicketstatus() != null && "1".equals(goodsInfo.getData().getTicketstatus())) {
						if (goodsInfo.getData().getCardsid() != null && !"".equals(goodsInfo.getData().getCardsid())
								&& !"0".equals(goodsInfo.getData().getCardsid())) {
							intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
							intent.putExtra("cardsid", goodsInfo.getData().getCardsid());
							intent.putExtra("type", type);
							intent.putExtra("ticketstatus", goodsInfo.getData().getTicketstatus());
						} else {// 表白卡未制作
							intent = new Intent(Expressed_info_Activity.this, Express_Card_Activity.class);
							intent.putExtra("orderid", goodsInfo.getData().getTicketsorder());
							intent.putExtra("ordertype", orderIdType);
							intent.putExtra("type", 2);
						}
					} else {
						if (goodsInfo.getData().getCardsid() != null && !"".equals(goodsInfo.getData().getCardsid())) {// 表白卡已制作
							intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
							intent.putExtra("cardsid", goodsInfo.getData().getCardsid());
							intent.putExtra("type", type);
							intent.putExtra("ticketstatus", goodsInfo.getData().getTicketstatus());
						} else {// 表白卡未制作
							return;
						}
					}
				} else {// 电影票
					// The film record follows the same rules as the goods branch above.
					if (filmInfo.getData().getTicketstatus() != null && "1".equals(filmInfo.getData().getTicketstatus())) {
						if (filmInfo.getData().getCardsid() != null && !"".equals(filmInfo.getData().getCardsid())
								&& !"0".equals(filmInfo.getData().getCardsid())) {
							intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
							intent.putExtra("cardsid", filmInfo.getData().getCardsid());
							intent.putExtra("type", type);
							intent.putExtra("ticketstatus", filmInfo.getData().getTicketstatus());
						} else {// 表白卡未制作
							intent = new Intent(Expressed_info_Activity.this, Express_Card_Activity.class);
							intent.putExtra("orderid", filmInfo.getData().getTicketsorder());
							intent.putExtra("ordertype", orderIdType);
							intent.putExtra("type", 2);
						}
					} else {
						if (filmInfo.getData().getCardsid() != null && !"".equals(filmInfo.getData().getCardsid())) {// 表白卡已制作
							intent = new Intent(Expressed_info_Activity.this, Preview_Express_Activity.class);
							intent.putExtra("cardsid", filmInfo.getData().getCardsid());
							intent.putExtra("type", type);
							intent.putExtra("ticketstatus", filmInfo.getData().getTicketstatus());
						} else {// 表白卡未制作
							return;
						}
					}
				}
			}
			// Exceptions from startActivity are caught and printed rather than passed on, so this
			// screen stays open if the launch fails.
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.express_info_button_shuaxin:// 重试
			// Sends the request again without the network check that initViews makes first.
			requestDetail();
			break;
		}
	}

}

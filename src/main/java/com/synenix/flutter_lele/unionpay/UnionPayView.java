/*
 * Hosts a secure password-entry control as a Flutter platform view and exchanges its output with
 * Dart over a per-view message channel. The constructor inflates the layout, configures the
 * control and registers listeners. Every text change pushes the MD5 form and the current length to
 * Flutter, with an empty password field. When Dart sends a message, onMessage may first replace
 * the cipher key with the supplied random factor. Then, only if six characters are entered, it
 * sends the RSA/AES ciphertext alongside the MD5 form. dispose detaches the message handler.
 */
package com.synenix.flutter_lele.unionpay;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import cn.passguard.PassGuardEdit;
import cn.passguard.doAction;

import com.synenix.flutter_lele.R;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class UnionPayView implements PlatformView, BasicMessageChannel.MessageHandler {

	private PassGuardEdit mPassGuardEdit;

	private Context mContext;

	private View mView;

	private BasicMessageChannel mMessageChannel;

	private int mViewId;


	public final static String TAG = "UnionPayView";

	public Activity mActivity;

	private String randomFactor;

	// 加载密码控件的本地库
	static {
		// Runs once when the class loads; if the native library is missing, class initialization
		// fails and no view can be constructed.
		System.loadLibrary("PassGuard");
	}


	public UnionPayView(Context context, BinaryMessenger messager, int id,
					  Map<String, String> params, Activity activity) {

		String channelId = params.get("channelId");// 名字也不能随便定义

		this.mContext = context;
		// The channel name is a fixed prefix plus the channelId creation parameter, so the Dart
		// side must build the identical name to talk to this view.
		mMessageChannel = new BasicMessageChannel<Object>(messager,
				"flutter_lele_messageEvent_unionPay_"+channelId, StandardMessageCodec.INSTANCE);
		this.mViewId = id;
		this.mActivity=activity;

		LayoutInflater mInflater = LayoutInflater.from(activity);
		// Inflated without a parent; the embedding obtains and attaches the view through getView.
		mView = mInflater.inflate(R.layout.unionpay_widget, null);
		mPassGuardEdit = (PassGuardEdit) mView.findViewById(R.id.passguardedit1);

		PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");
		mPassGuardEdit.setPublicKey("3082010a0282010100b219d36d00538fe607dfb5d366d6fd4205ba70710cf65a9f192b36193a5ecc6504ca30f3a97b594be744e4480a410220882b9b16f08ca780f05872c4297160bdf76f327e085634dd0b217681e5a55a005c3efb8834a71dfb268b816acce59143eba474f86acc9f86dc5af287e380b9c709ac4018597b621f5c08ccbecce3687a0d81c86d7ef3acc1eb8e46da52788607c7571313b476c50512e9eeab51829d23723d12b6d51816f3ccc7d37c66a6e92939ae5fe9f1b43fd0516b6fff72e3b09eb9c3b241dff81cbf2b8b3160ce0caf2ac705b2786abeac8a7c704664ef3bac8cd206c598b662582076f743893087416aff2ea05dca231b95133290e79ed6505d0203010001");
		mPassGuardEdit.useNumberPad(true);
		mPassGuardEdit.setHint("请输入6位钱包密码");
		// This initial key is overwritten whenever Flutter supplies a non-empty randomFactor in
		// onMessage.
		mPassGuardEdit.setCipherKey("!@^&*JI"); // must,密钥，且6位2上
		// The six-character limit matches the exact-length check in
		// getPassGuardEditContentAndSendToFlutter, which is the only path that sends ciphertext.
		mPassGuardEdit.setMaxLength(6);
		mPassGuardEdit.setClip(false);// 是否可以复制
		mPassGuardEdit.setButtonPress(false);// 是否开启点击缩放效果
		mPassGuardEdit.setButtonPressAnim(false);// 按键是否有点击缩放动画
		mPassGuardEdit.setWatchOutside(true);
		mPassGuardEdit.setInputRegex("\\w*");
		mPassGuardEdit.setMatchRegex("\\d*");
		mPassGuardEdit.setInputType(0);
		mPassGuardEdit.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);


		mPassGuardEdit.setKeyBoardHideAction(new doAction() {

			@Override
			public void doActionFunction() {

				mPassGuardEdit.setCursorVisible(false);
			}
		});

		mPassGuardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				Log.i("editText", "length: " + mPassGuardEdit.getText().length());

				String md5 = mPassGuardEdit.getMD5();// 密码控件内初始因子加密的密码数据
				int pwdLength = mPassGuardEdit.getText().length();


				// The password field is left empty here; ciphertext goes out only in response to a
				// message from Flutter.
				sendMessageToFlutter("", md5,Integer.toString(pwdLength));



			}


		});


		// 初始化加密键盘
		mPassGuardEdit.initPassGuardKeyBoard();


		// 接收消息
		mMessageChannel.setMessageHandler(this);
	}


	@Override
	public View getView() {
		return mView;
	}

	/**
	 * 注销消息处理
	 */
	@Override
	public void dispose() {
		// Stops further Dart messages from reaching this view; nothing else is released here.
		mMessageChannel.setMessageHandler(null);
	}


	private void getPassGuardEditContentAndSendToFlutter() {
		int len = mPassGuardEdit.getText().length();

		// With fewer than six characters nothing is sent, though Dart still gets the null reply
		// from onMessage.
		if (len == 6) {

			// 返回RASAES加密相关密文
			String textEncrypteRSAAESTxt = mPassGuardEdit.getRSAAESCiphertext();

			String md5 = mPassGuardEdit.getMD5();// 密码控件内初始因子加密的密码数据

			sendMessageToFlutter(textEncrypteRSAAESTxt, md5,Integer.toString(len));


		}
	}

	/**
	 * 发送密码数据 到flutter
	 *  @param rsaPWD 密码加密密文
	 *  @param md5 密码控件内初始因子加密的密码数据
	 *
	 */
	private void sendMessageToFlutter(String rsaPWD, String md5, String pwdLength) {

		Map<String, String> msg = new HashMap<>();
		msg.put("password", rsaPWD);
		msg.put("md5password", md5);
		msg.put("passwordLength", pwdLength);
		if (mMessageChannel != null) {
			Log.d(TAG, "send message to flutter :");
			// Only the key names are logged, not the password values.
			Log.d(TAG, msg.keySet().toString());
			mMessageChannel.send(msg);

		}


	}

	// 接收 flutter发来的消息
	@Override
	public void onMessage(Object message, BasicMessageChannel.Reply reply) {


		Map<String,String> args=(Map<String,String>)message;


		randomFactor = args.get("randomFactor");


		// A null or empty factor keeps the previous cipher key.
		if(randomFactor!=null&&randomFactor.length()!=0) {
			// 获取随机因子 设置给密码控件
			mPassGuardEdit.setCipherKey(randomFactor);
		}


		getPassGuardEditContentAndSendToFlutter();
		// Acknowledges with null after any ciphertext message has been dispatched.
		reply.reply(null);
	}





}

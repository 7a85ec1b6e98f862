/*
 * Runs one voice call screen, for a call this user places or one they receive, chosen by the
 * "isComingCall" extra. onCreate registers a call state listener, then either plays a looping
 * ringback and starts the call, or plays the default ringtone and shows answer and reject buttons.
 * onClick handles speaker, mute, hang up, reject and answer, and changes the AudioManager mode and
 * speaker as it goes. saveCallMessage stores one local text message that describes the call, using
 * the fields callState, incoming, peerName, callDuration and messageId. onDestroy removes the
 * listener, cancels any ringback not yet started and puts the audio back to normal mode.
 */
package com.quavanor.express.huanxin.chatuidemo.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.quavanor.express.R;

import java.util.UUID;

/**
 * 语音通话界面
 * 
 */
public class VoiceCallActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout answerRejectLayout;
	private LinearLayout voiceControlLayout;
	private TextView nameText;
	private TextView hintText;
	private Ringtone ringtone;
	boolean callAnswered;
	boolean hungUp = false;
	Handler handler = new Handler();
	private Button rejectButton;
	private Button answerButton;
	private Button hangupButton;
	private ImageView muteButton;
	private ImageView speakerButton;
	private String peerName;
	boolean incoming;
	TextView statusText;
	int streamId;
	private AudioManager audioManager;
	String messageId;
	String callDuration;
	private int soundId;
	Chronometer timer;
	SoundPool soundPool;

	/**
	 * Stays CANCED unless changed, and then saveCallMessage writes the cancelled text.
	 */
	CallState callState = CallState.CANCED;
	private boolean muted;
	private boolean speakerOn;
	private VoiceCallStateListener callStateListener;

	/**
	 * Volume is the ring stream's current level over its maximum. For example, 5 of 7 gives about
	 * 0.71, used for both channels. Loop -1 repeats the sound until the stream is stopped. The
	 * stream id is returned so a hang up can stop it, and any exception gives -1.
	 */
	final int playRingbackTone() {
		try {
			float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING) / streamVolumeMax;

			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(false);

			return soundPool.play(soundId, volume, volume, 1, -1, 1f);
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * An outgoing call is stored as a sent message addressed to peerName, and an incoming one as a
	 * received message from peerName. The body text comes from callState, and any state not listed
	 * falls back to the cancelled text. Every save in one screen uses the messageId made in
	 * onCreate.
	 */
	final void saveCallMessage() {
		EMMessage message = null;
		if (!incoming) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(peerName);
		} else {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(peerName);
		}

		TextMessageBody txtBody = null;
		switch (callState) {
		case NORMAL:
			txtBody = new TextMessageBody("通话时长 " + callDuration);
			break;
		case REFUESD:
			txtBody = new TextMessageBody("已拒绝");
			break;
		case BEREFUESD:
			txtBody = new TextMessageBody("对方已拒绝");
			break;
		case UNANSWERED:
			txtBody = new TextMessageBody("未接听");
			break;
		case OFFLINE:
			txtBody = new TextMessageBody("对方不在线");
			break;
		case NORESPONSE:
			txtBody = new TextMessageBody("对方未接听");
			break;
		case BUSY:
			txtBody = new TextMessageBody("对方正在通话中");
			break;
		case CANCED:
			txtBody = new TextMessageBody("已取消");
			break;
		default:
			txtBody = new TextMessageBody("已取消");
			break;
		}

		message.setAttribute("is_voice_call", true);
		message.addBody(txtBody);
		message.setMsgId(messageId);
		EMChatManager.getInstance().saveMessage(message, false);
	}

	void registerCallStateListener() {
		// The listener is kept in a field so onDestroy can remove the same instance.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener = new VoiceCallStateListener(this));
	}

	public void enableSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
			}
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disableSpeaker() {
		try {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				if (audioManager.isSpeakerphoneOn()) {
					audioManager.setSpeakerphoneOn(false);
				}
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		EMChatManager.getInstance().endCall();
		// The duration is read from the chronometer before saving, because the NORMAL message text
		// includes callDuration.
		callDuration = timer.getText().toString();
		saveCallMessage();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_speaker:
			if (speakerOn) {
				speakerButton.setImageResource(R.drawable.em_call_speaker_btn_normal);
				disableSpeaker();
				speakerOn = false;
			} else {
				speakerButton.setImageResource(R.drawable.em_call_speaker_btn_down);
				enableSpeaker();
				speakerOn = true;
			}
			break;
		case R.id.btn_mute:
			if (muted) {
				muteButton.setImageResource(R.drawable.em_call_mute_normal);
				audioManager.setMicrophoneMute(false);
				muted = false;
			} else {
				muteButton.setImageResource(R.drawable.em_call_mute_down);
				audioManager.setMicrophoneMute(true);
				muted = true;
			}
			break;
		case R.id.btn_hangup_call:
			if (soundPool != null)
				soundPool.stop(streamId);
			// Only when endCall throws does this screen save the message and close itself in this
			// branch.
			hungUp = true;
			try {
				EMChatManager.getInstance().endCall();
			} catch (Exception e) {
				e.printStackTrace();
				saveCallMessage();
				finish();
			}
			break;
		case R.id.btn_reject_call:
			if (ringtone != null)
				ringtone.stop();
			try {
				EMChatManager.getInstance().rejectCall();
			} catch (Exception e1) {
				e1.printStackTrace();
				saveCallMessage();
				finish();
			}
			callState = CallState.REFUESD;
			break;
		case R.id.btn_answer_call:
			answerRejectLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			voiceControlLayout.setVisibility(View.VISIBLE);
			if (ringtone != null)
				ringtone.stop();
			// Ringing turned the speakerphone on. Answering turns it off and switches to
			// communication mode.
			disableSpeaker();
			if (incoming) {
				try {
					callAnswered = true;
					EMChatManager.getInstance().answerCall();
				} catch (Exception e) {
					e.printStackTrace();
					saveCallMessage();
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_activity);

		answerRejectLayout = (LinearLayout) findViewById(R.id.ll_hangup);
		rejectButton = (Button) findViewById(R.id.btn_reject_call);
		answerButton = (Button) findViewById(R.id.btn_answer_call);
		hangupButton = (Button) findViewById(R.id.btn_hangup_call);
		muteButton = (ImageView) findViewById(R.id.btn_mute);
		speakerButton = (ImageView) findViewById(R.id.btn_speaker);
		statusText = (TextView) findViewById(R.id.tv_call_state);
		nameText = (TextView) findViewById(R.id.tv_nick);
		hintText = (TextView) findViewById(R.id.tv_calling_duration);
		timer = (Chronometer) findViewById(R.id.chronometer);
		voiceControlLayout = (LinearLayout) findViewById(R.id.ll_coming_call);

		rejectButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		speakerButton.setOnClickListener(this);

		// These flags let the call screen wake the device, show over the lock screen and keep the
		// screen on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMicrophoneMute(false);

		registerCallStateListener();

		// Created once, before any path that can call saveCallMessage.
		messageId = UUID.randomUUID().toString();

		peerName = getIntent().getStringExtra("username");
		incoming = getIntent().getBooleanExtra("isComingCall", false);

		nameText.setText(peerName);

		if (!incoming) {// 拨打电话
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			soundId = soundPool.load(this, R.raw.em_outgoing_call_ringing, 1);
			answerRejectLayout.setVisibility(View.INVISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			statusText.setText("正在呼叫...");
			// SoundPool.load works in the background, so the ringback is started 300 ms later,
			// after the sample has had time to load. The delayed task is cancelled in onDestroy.
			handler.postDelayed(new Runnable() {
				public void run() {
					streamId = playRingbackTone();
				}
			}, 300);
			try {
				EMChatManager.getInstance().makeVoiceCall(peerName);
			} catch (EMServiceNotReadyException e) {
				e.printStackTrace();
				// If the call can't be started, the cancelled message is saved and the screen
				// closes.
				runOnUiThread(new Runnable() {
					public void run() {
						saveCallMessage();
						finish();
					}
				});
			}
		} else { // 有电话进来
			voiceControlLayout.setVisibility(View.INVISIBLE);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			// An incoming call rings on the speaker at ringtone mode until it is answered or
			// rejected.
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			ringtone = RingtoneManager.getRingtone(this, ringUri);
			ringtone.play();
		}
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		audioManager.setMicrophoneMute(false);
		// A ringback still waiting to start would set ringtone mode after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		if (soundPool != null)
			soundPool.release();

		if (ringtone != null && ringtone.isPlaying())
			ringtone.stop();
		// Puts the audio mode back to normal after the ringtone and call modes set above.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		super.onDestroy();
	}
}

/*
 * Recording menu over playback: a start button toggles a 60-second recording, a cancel button
 * abandons it, and a rewind button asks for a rewind at most once every three seconds. State
 * changes are announced as EventMessage codes on the EventBus; starting runs a RecordTimer that
 * shows elapsed seconds and stops the recording when time runs out. Stopping shares the clip
 * through ShareHelper with the recorded seconds before resetting the menu; cancelling resets it
 * without sharing.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hjkdtv.moblie.R;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 录制视图
 */

public final class RecordView extends BaseMenu implements View.OnClickListener{
    private Channel channelInfo;
    private Handler handler;
    private TextView cancelButton;
    /**
     * Elapsed seconds, written by each timer tick and read when sharing.
     */
    private int recordSeconds;
    private RecordTimer timer;
    private TextView recordDurationView;
    private ImageView startButton;
    private TextView rewindButton;
    /**
     * True between start and stop or cancel; also decides whether touches on the root are
     * consumed.
     */
    private boolean recording ;
    private long lastRewindTime;

    public void initViews(){
        View root = View.inflate(getContext(),R.layout.view_record,null);
        setRoot(root);

        cancelButton =(TextView) getRoot().findViewById(R.id.cancel_recording);
        cancelButton.setOnClickListener(this);

        recordDurationView = (TextView) getRoot().findViewById(R.id.record_duation);
        recordDurationView.setOnClickListener(this);

        rewindButton = (TextView) getRoot().findViewById(R.id.rewind);
        rewindButton.setOnClickListener(this);

        startButton = (ImageView) getRoot().findViewById(R.id.start_record);
        startButton.setOnClickListener(this);
        // 录制期间拦截触摸事件
        getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the root only while recording; otherwise the root handles
                // them normally.
                return recording;
            }
        });
    }

    private void cancelRecording(){
        recording = false;
        startButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_start_record,null));
        cancelButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        recordDurationView.setVisibility(View.GONE);
        dismiss();
        // Cancel posts the same two events as stop but skips the share.
        EventBus.getDefault().post(new EventMessage<Integer>(5243161));
        // Timer is null if recording was never started.
        if(timer!=null) {
            timer.cancel();
        }
        EventBus.getDefault().post(new EventMessage<Boolean>(5242901, false));
    }

    private void toggleRecording(){
        if(!recording){
            startRecording();
        }else{
            stopRecording();
        }

    }

    /**
     * Counts down 60000 ms with a tick every 1000 ms; onFinish then stops the recording.
     */
    private void startRecording(){
        recording = true;
        rewindButton.setVisibility(View.GONE);
        recordDurationView.setVisibility(View.VISIBLE);
        startButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_end_recoed,null));
        timer = new RecordTimer(60000L,1000L);
        timer.start();
        EventBus.getDefault().post(new EventMessage<Integer>(5243169));
    }

    private void stopRecording(){
        // Shares before the UI reset, using the seconds recorded by the last tick.
        shareRecording();
        recording = false;
        Toast.makeText(getContext(),"结束录制",Toast.LENGTH_SHORT).show();
        startButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icn_start_record,null));
        cancelButton.setVisibility(View.VISIBLE);
        rewindButton.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        recordDurationView.setVisibility(View.GONE);
        if(timer!=null) {
            timer.cancel();
        }
        dismiss();
        EventBus.getDefault().post(new EventMessage<Integer>(5243161));
        EventBus.getDefault().post(new EventMessage<Boolean>(5242901, false));
    }
    private void shareRecording(){
        ShareHelper shareHelper = new ShareHelper(getContext(),handler,new ShareListener(),String.valueOf(recordSeconds),"");
        try{
            shareHelper.init("YOUR_APP_KEY","YOUR_APP_SECRET");
            if(channelInfo!=null&&channelInfo.videoUrl!=null) {
                if (channelInfo.videoUrl.contains("p2p")) {
                    Logger.INSTANCE.log("openShare p2pid", channelInfo.videoUrl.replace("p2p://", ""));
                    String p2pid = channelInfo.videoUrl.replace("p2p://", "");
                    // ChannelManager keeps the start time in milliseconds.
                    shareHelper.openShare(p2pid, EpgTimeUtil.INSTANCE.formatTime(ChannelManager.INSTANCE.getStartTime()), "", channelInfo.videoName, String.valueOf(recordSeconds));
                }
            }
        }catch (Exception ex){
            // Any failure in setting up or opening the share is printed and dropped, so stopping
            // still completes.
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel, start and rewind ids act; the duration label also routes here but does
        // nothing.
        switch (view.getId()){
            case R.id.cancel_recording:
               cancelRecording();
                break;
            case R.id.start_record:
                toggleRecording();
                break;
            case R.id.rewind:
                // 3 秒内只响应一次回退
                if((System.currentTimeMillis()-lastRewindTime)>3000) {
                    lastRewindTime = System.currentTimeMillis();
                    EventBus.getDefault().post(new EventMessage<Integer>(5243168));
                }
                break;
            default:
                break;
        }
    }
    public RecordView(Context mContext, Channel channelInfo) {
        super(mContext);
        this.channelInfo = channelInfo;
        // Handler with a callback that handles nothing, passed to ShareHelper.
        handler = new Handler(EmptyHandlerCallback.INSTANCE);
        initViews();
    }

    public final class RecordTimer extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive onTick callbacks.
         */
        public RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Converts remaining time to elapsed seconds: l of 44800 gives 44800/1000 = 44 by
            // integer division, so 60 - 44 = 16s.
            long seconds = 60-l/1000;
            recordDurationView.setText(String.format(getContext().getString(R.string.already_record)," "+seconds+"s"));
            recordSeconds = (int) seconds;
        }

        @Override
        public void onFinish() {
                // Reaching 60 seconds ends the recording the same way as pressing stop, including
                // the share.
                stopRecording();
        }
    }

}

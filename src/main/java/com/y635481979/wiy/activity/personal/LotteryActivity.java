/*
 * Runs a prize wheel with one spin allowed per activity instance. The Go button's click checks the
 * spin count, and rotation draws a weighted random slot index and tells RotatePan to turn to it.
 * RotatePan's endAnimation callback then re-enables the button and shows that slot's label. After
 * the first layout pass, a posted Runnable sizes the wheel to the screen.
 */
package com.y635481979.wiy.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.utils.DensityUtil;
import com.y635481979.wiy.widget.LuckPanLayout;
import com.y635481979.wiy.widget.RotatePan;

import java.util.Random;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;

public class LotteryActivity extends BaseActivity implements View.OnClickListener, RotatePan.AnimationEndListener {

    private TextView tvHead;
    private TextView tvRight;
    private ImageView ivLeft;

    private RotatePan rotatePan;//转盘
    private TextView tvJoinNum;
    private TextView tvLotteryNum;

    private ImageView goBtn;

    private LuckPanLayout luckPanLayout;
    private TextView tvLotteryTitle;

    /**
     * Slot labels by index. Indexes 0, 2 and 4 hold the prizes that getPositionByProbability
     * weights separately, and 1, 3 and 5 hold "thank you for taking part".
     */
    private String[] strs = {"100积分", "谢谢参与", "50积分", "谢谢参与", "10积分", "谢谢参与"};

    /**
     * The count is kept only in memory, so it starts at zero each time the activity is created.
     */
    private int maxTime = 1;
    private int hasJoinTimes = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, LotteryActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);

        initData();
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                toActivity(LotteryRecordActivity.createIntent(context));
                break;
            case R.id.go:
                // With maxTime 1, the first click spins and any later click only shows a toast.
                if (maxTime - hasJoinTimes <= 0) {
                    showShortToast("您今天的抽奖此时已用完！");
                } else {
                    rotation(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        if (!isAlive()) {
            return;
        }

        tvHead = (TextView) findView(R.id.tv_head_title);
        tvHead.setText("转盘抽奖");
        tvRight = (TextView) findView(R.id.tv_right);
        tvRight.setText("中奖纪录");
        tvRight.setVisibility(View.VISIBLE);
        ivLeft = (ImageView) findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        tvLotteryTitle = (TextView) findView(R.id.tv_lottery_title);
        tvLotteryTitle.setText("欢乐大抽奖");

        luckPanLayout = (LuckPanLayout) findView(R.id.luckpan_layout);
        luckPanLayout.startLuckLight();

        rotatePan = (RotatePan) findView(R.id.rotatePan);
        rotatePan.setAnimationEndListener(this);
        goBtn = (ImageView) findView(R.id.go);

        goBtn.setOnClickListener(this);//为指针添加点击事件
        tvJoinNum = (TextView) findView(R.id.tv_joinNum);
        tvLotteryNum = (TextView) findView(R.id.tv_lotteryNum);
        rotatePan.setStr(strs);

        //测量
        luckPanLayout.post(new Runnable() {
            @Override
            public void run() {
                final int height = getWindow().getDecorView().getHeight();
                int width = getWindow().getDecorView().getWidth();

                // The wheel's side is the shorter screen side minus 50dp on each side. For
                // example, 1080 by 1920 px with 50dp = 150px gives 780px. The inner pan is 28dp
                // smaller on each side, so with 28dp = 84px it is 612px.
                int rotate_layout_widht = Math.min(width, height) - DensityUtil.dp2px(LotteryActivity.this, 50) * 2;
                int rotate_layout_margintop = rotate_layout_widht / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) luckPanLayout.getLayoutParams();
                params.width = rotate_layout_widht;
                params.height = rotate_layout_widht;
                luckPanLayout.setLayoutParams(params);

                int rotatepan_width = rotate_layout_widht - DensityUtil.dp2px(LotteryActivity.this, 28) * 2;
                RelativeLayout.LayoutParams rotateparams = (RelativeLayout.LayoutParams) rotatePan.getLayoutParams();
                rotateparams.height = rotatepan_width;
                rotateparams.width = rotatepan_width;
                rotatePan.setLayoutParams(rotateparams);

                RelativeLayout.LayoutParams goParams = (RelativeLayout.LayoutParams) goBtn.getLayoutParams();
                // Moves the Go button down by half the wheel's side, then up by half its own
                // height, which puts its centre at the wheel's centre line.
                goParams.topMargin += rotate_layout_margintop;
                goParams.topMargin -= goBtn.getHeight() / 2;
                goBtn.setLayoutParams(goParams);

                getWindow().getDecorView().requestLayout();
            }
        });

    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    // 具体的错误码异常抛出
    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase result) {
        super.Success(url, requestCode, result);
    }

    public void rotation(View view) {
        // The chances are 5% for slot 0 ("100积分"), 15% for slot 2 and 30% for slot 4.
        int position = getPositionByProbability(0.05, 0.15, 0.3);
        hasJoinTimes++;
        rotatePan.startRotate(position);
        // The lights use a 100 delay while spinning; endAnimation sets it back to 500.
        luckPanLayout.setDelayTime(100);
        // Disabled so a second click cannot start another spin before endAnimation re-enables it.
        goBtn.setEnabled(false);
    }

    @Override
    public void endAnimation(int position) {
        goBtn.setEnabled(true);
        luckPanLayout.setDelayTime(500);
        showShortToast(strs[position]);
    }

    /**
     * 按照概率返回指定的区域索引
     *
     * @param zeroProb 区域0的概率
     * @param twoProb  区域2的概率
     * @param fourProb 区域4的概率
     * @return 随机中的区域索引
     */
    private int getPositionByProbability(double zeroProb, double twoProb, double fourProb) {
        // 参数合法性检查
        if (zeroProb < 0 || zeroProb > 1 ||
                twoProb < 0 || twoProb > 1 ||
                fourProb < 0 || fourProb > 1 ||
                zeroProb + twoProb + fourProb > 1) {
            throw new IllegalArgumentException("参数异常，概率必须在[0, 1]，并且之和不能超过1");
        }

        // With the weights used by rotation, otherProb is 1 - 0.05 - 0.15 - 0.3 = 0.5.
        double otherProb = 1 - zeroProb - twoProb - fourProb;

        int[] odds = new int[]{1, 3, 5};
        int[] zeros = new int[]{0};
        int[] twos = new int[]{2};
        int[] fours = new int[]{4};

        Random random = new Random();
        double rand = random.nextDouble();
        // 剩余概率所在区间
        if (rand >= 0 && rand <= otherProb) {
            return odds[random.nextInt(odds.length)];
        }
        // 区域4的区间
        else if (rand >= otherProb && rand <= (otherProb + fourProb)) {
            return fours[random.nextInt(fours.length)];
        }
        // 区域2的区间
        else if (rand >= (otherProb + fourProb) && rand <= (otherProb + fourProb + twoProb)) {
            return twos[random.nextInt(twos.length)];
        }
        // 区域0的区间
        else {
            return zeros[random.nextInt(zeros.length)];
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}

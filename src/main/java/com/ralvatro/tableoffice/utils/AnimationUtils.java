/*
 * Animates one float property of a View between two values with an ObjectAnimator. The Builder
 * collects the mode, start, end, duration and view. build() passes the Builder to the constructor,
 * which copies the values and creates the animator at once, so later Builder changes have no
 * effect on that object. A listener on the animator keeps isStart true while it runs, and start()
 * uses that flag to ignore calls made during a run.
 */
package com.ralvatro.tableoffice.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    /**
     * These property names can be given to setMode. ObjectAnimator finds the matching setter on
     * the view by name, so "translationX" calls setTranslationX.
     */
    public final static String TRANSLATIONX = "translationX";
    public final static String TRANSLATIONY = "translationY";
    public final static String ROTATIONX = "rotationX";
    public final static String ROTATIONY = "rotationY";

    //动画运行模式
    private String MODE;
    //动画开始位置
    private float start;
    //动画结束位置
    private float end;
    //动画时长 毫秒
    private long duration;
    //当前动画是否运行
    private boolean isStart;

    //当前动画是否重复的标识位
    private boolean isRepeat;
    private View view;
    private ObjectAnimator objectAnimator;

    /**
     * Fields left unset on the Builder keep Java defaults, for example a duration of 0 and start
     * and end of 0f.
     */
    public AnimationUtils(Builder builder) {
        MODE = builder.MODE;
        start = builder.start;
        end = builder.end;
        duration = builder.duration;
        view = builder.view;
        buildAnimation();
    }

    private void buildAnimation(){
        // The property animates from start to end. For example, TRANSLATIONY with start 0 and end
        // 200 moves the view down 200 pixels over the duration.
        objectAnimator = ObjectAnimator.ofFloat(view,MODE,start,end);
        objectAnimator.setDuration(duration);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set on start and cleared on end. The cancel and repeat callbacks leave the flag
                // unchanged.
                isStart = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    //开始动画
    public void start() {
        // A call during a run is ignored instead of restarting the animation from start.
        if (!isStart) {
            objectAnimator.start();
        }
    }

   /**
    * Each setter returns the same Builder so calls can be chained before build().
    */
   public static class Builder {
    private String MODE;
    private float start;
    private float end;
    private long duration;
    private View view;

       public Builder setMode(String MODE) {
           this.MODE = MODE;
           return this;
       }

       public Builder setStart(float start) {
           this.start = start;
           return this;
       }

       public Builder setEnd(float end) {
           this.end = end;
           return this;
       }

       public Builder setDuration(long duration) {
           this.duration = duration;
           return this;
       }

       public Builder setView(View view) {
           this.view = view;
           return this;
       }

       public AnimationUtils build(){
          return new AnimationUtils(this);
       }
   }
}

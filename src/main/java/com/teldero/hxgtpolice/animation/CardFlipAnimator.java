/*
 * Flips between two stacked CardViews. Each flip loads a fresh out animator for the card being
 * hidden and an in animator for the card being shown, starts both together, and uses listeners for
 * visibility and elevation: the hidden card loses its shadow at start and turns invisible at end,
 * and the shown card turns visible at start and regains an elevation of 4 at end. flipCardsReverse
 * runs the same steps with the two cards' roles swapped.
 */
package com.teldero.hxgtpolice.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;

import com.teldero.hxgtpolice.R;

public class CardFlipAnimator {

  /**
   * 正面滚动切换至反面
   */
  public static void flipCards(Context context, CardView visibilityCard, CardView invisibilityCard) {
    AnimatorSet outAnim = loadOutAnimator(context);
    applyCameraDistance(context, visibilityCard);
    outAnim.setTarget(visibilityCard);
    outAnim.addListener(new HideCardListener(visibilityCard));

    AnimatorSet inAnim = loadInAnimator(context);
    applyCameraDistance(context, invisibilityCard);
    inAnim.setTarget(invisibilityCard);
    inAnim.addListener(new ShowCardListener(invisibilityCard));

    // Both sets start at once; any delay between hiding and showing must come from the animator
    // resources themselves.
    outAnim.start();
    inAnim.start();
  }

  /**
   * 反面滚动切换至正面
   */
  public static void flipCardsReverse(Context context, CardView visibilityCard, CardView invisibilityCard) {
    AnimatorSet outAnim = loadOutAnimator(context);
    // Same steps as flipCards, but here the card passed as invisibilityCard is the one hidden.
    applyCameraDistance(context, invisibilityCard);
    outAnim.setTarget(invisibilityCard);
    outAnim.addListener(new HideCardListener(invisibilityCard));

    AnimatorSet inAnim = loadInAnimator(context);
    applyCameraDistance(context, visibilityCard);
    inAnim.setTarget(visibilityCard);
    inAnim.addListener(new ShowCardListener(visibilityCard));

    outAnim.start();
    inAnim.start();
  }

  /**
   * 设置视角深度
   */
  public static void applyCameraDistance(Context context, View view) {
    // Scaling by density keeps the depth the same across screens, e.g. 16000 × 2.0 = 32000 on a
    // density-2 screen; a larger distance reduces perspective distortion while the view rotates.
    float distance = 16000 * context.getResources().getDisplayMetrics().density;
    view.setCameraDistance(distance);
  }

  /**
   * 加载第一次执行的动画
   */
  public static AnimatorSet loadOutAnimator(Context context) {
    // A new set is loaded per call because each set holds one target and its own listeners; the
    // cast requires the resource's root to be a set.
    return (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_out);
  }

  /**
   * 加载第二次执行的动画
   */
  public static AnimatorSet loadInAnimator(Context context) {
    return (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.anim_in);
  }

  //调整卡片阴影高度
  private static class ShowCardListener extends AnimatorListenerAdapter {
    private CardView card;

    public ShowCardListener(CardView card) {
      this.card = card;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      card.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // The shadow returns only after the turn ends.
      card.setCardElevation(4f);
    }
  }

  //调整卡片阴影高度
  private static class HideCardListener extends AnimatorListenerAdapter {
    private CardView card;

    public HideCardListener(CardView card) {
      this.card = card;
    }

    @Override
    public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      // The shadow is removed before the turn begins.
      card.setCardElevation(0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // INVISIBLE keeps the card's layout space, so the two cards stay stacked in place.
      card.setVisibility(View.INVISIBLE);
    }
  }
}

/*
 * Runnable that captures a selection handler, the card list and a card view, and when run hands
 * them to the handler's static refreshCards.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;

import java.util.ArrayList;

public final class CardUpdateTask implements Runnable {

  public final VerifyCardFragment.CardSelectionHandler host;
  public final ArrayList cards;
  public final CardView cardView;

  public CardUpdateTask(final VerifyCardFragment.CardSelectionHandler host, final ArrayList cards, final CardView cardView) {
    this.host = host;
    this.cards = cards;
    this.cardView = cardView;
  }

  /**
   * Factory equivalent to the constructor; its argument order puts cards before cardView, unlike
   * CardClickListener.
   */
  public static Runnable newUpdateTask(final VerifyCardFragment.CardSelectionHandler host,
                                       final ArrayList cards, final CardView cardView) {
    return new CardUpdateTask(host, cards, cardView);
  }

  @Override
  public void run() {
    VerifyCardFragment.CardSelectionHandler.refreshCards(host, cards, cardView);
  }
}

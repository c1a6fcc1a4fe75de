/*
 * Click listener that captures a selection handler, one card view and the card list. On each click
 * it passes them, plus the clicked view, to the handler's static handleCardClick.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import java.util.ArrayList;

public final class CardClickListener implements View.OnClickListener {

  public final VerifyCardFragment.CardSelectionHandler host;
  public final CardView cardView;
  public final ArrayList cards;

  public CardClickListener(final VerifyCardFragment.CardSelectionHandler host, final CardView cardView,
                            final ArrayList cards) {
    this.host = host;
    this.cardView = cardView;
    this.cards = cards;
  }

  /**
   * Factory equivalent to the constructor that returns the listener typed as a plain
   * OnClickListener.
   */
  public static View.OnClickListener newClickListener(final VerifyCardFragment.CardSelectionHandler host,
                                                      final CardView cardView, final ArrayList cards) {
    return new CardClickListener(host, cardView, cards);
  }

  @Override
  public void onClick(final View v) {
    VerifyCardFragment.CardSelectionHandler.handleCardClick(host, cardView, cards, v);
  }
}

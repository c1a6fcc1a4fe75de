/*
 * Renders a flat list of recovery-method items in a RecyclerView as two kinds of rows: title rows
 * that show only the mode name, and content rows that show the mode name plus its hint.
 * getItemViewType picks the row kind from each item's type, and onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder fills the text and, when a listener has been set,
 * hooks row clicks to it. The list passed to the constructor is held by reference and indexed
 * directly by position.
 */
package com.meituan.epassport.manage.customerv2.verification.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class VerificationAdapter extends RecyclerView.Adapter {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(-8379980761539356249L);
  }

  public static int TYPE_TITLE = 1;
  public static int TYPE_CONTENT = 2;

  public OnItemClickListener listener;
  public ArrayList<VerificationAdapterInfo> items;

  /**
   * Takes a raw ArrayList, so its element type is not checked here; every element must be a
   * VerificationAdapterInfo, or the reads in getItemViewType and onBindViewHolder fail with a
   * ClassCastException.
   */
  public VerificationAdapter(ArrayList items) {
    if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, 8037608)) {
      PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, 8037608);
      return;
    }
    this.items = items;
  }

  @Override
  public int getItemViewType(int position) {
    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, 2585099)) {
      return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, 2585099);
    }
    // Only an exact match with TYPE_TITLE makes a title row; any other item type, for example 0 or
    // 3, falls back to TYPE_CONTENT, so onCreateViewHolder only ever sees these two values.
    return items.get(position).getItemType() == TYPE_TITLE ? TYPE_TITLE : TYPE_CONTENT;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
    if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, 15596279)) {
      PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, 15596279);
      return;
    }
    // The holder's class decides which fields to fill, and it matches the row kind because
    // onCreateViewHolder built the holder from the same type that getItemViewType returned.
    if (holder instanceof TitleViewHolder) {
      ((TitleViewHolder) holder).titleTextView.setText(items.get(position).getFindCategoryModeName());
    } else {
      ((ContentViewHolder) holder).modeTextView.setText(items.get(position).getFindCategoryModeName());
      ((ContentViewHolder) holder).describeTextView.setText(items.get(position).getFindCategoryHint());
    }
    // The listener is read at bind time, so rows bound before setOnItemClickListener is called get
    // no click handler until they are bound again. The handler reports the item at the position
    // captured here, not the row's current adapter position.
    if (listener != null)
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          listener.onItemClick(items.get(position));
        }
      });
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 16379527)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, 16379527);
    }
    // Any viewType other than TYPE_TITLE inflates the content layout; views are inflated with
    // attachToRoot false because RecyclerView attaches them itself.
    if (viewType == TYPE_TITLE) {
      return new VerificationAdapter.TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(PaladinFacade.recordResult(R.layout.customer_find_account_verification_title_item), parent, false));
    } else {
      return new VerificationAdapter.ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(PaladinFacade.recordResult(R.layout.customer_find_account_verification_context_item), parent, false));
    }
  }

  /**
   * Only stores the listener; it takes effect for rows bound after this call.
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4271319)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4271319);
    }
    return items.size();
  }

  public class TitleViewHolder extends RecyclerView.ViewHolder {


    public TextView titleTextView;

    public TitleViewHolder(@NonNull View itemView) {
      super(itemView);
      if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 13012876)) {
        PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 13012876);
        return;
      }
      titleTextView = itemView.findViewById(R.id.title_item_tv);
    }
  }

  public class ContentViewHolder extends RecyclerView.ViewHolder {


    public TextView modeTextView;
    public TextView describeTextView;

    public ContentViewHolder(@NonNull View itemView) {
      super(itemView);
      if (PatchProxy.isSupport(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 8605452)) {
        PatchProxy.accessDispatch(new Object[]{VerificationAdapter.this, itemView}, this, changeQuickRedirect, 8605452);
        return;
      }
      modeTextView = itemView.findViewById(R.id.verification_mode_tv);
      describeTextView = itemView.findViewById(R.id.describe_tv);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(VerificationAdapterInfo verificationAdapterInfo);
  }

}

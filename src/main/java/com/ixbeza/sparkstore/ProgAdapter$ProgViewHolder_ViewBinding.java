/*
 * Binds the title TextView and the poster ImageView of one list row into a ProgViewHolder, looking
 * them up in the given row view. unbind clears both fields and nulls the target, so calling it
 * twice throws IllegalStateException.
 */
package com.ixbeza.sparkstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obfuse.NPStringFog;

public class ProgAdapter$ProgViewHolder_ViewBinding implements Unbinder {
  private ProgAdapter.ProgViewHolder target;

  public ProgAdapter$ProgViewHolder_ViewBinding(ProgAdapter.ProgViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if its id is missing from the row layout or holds a
    // different view type.
    target.progTitle = Utils.findRequiredViewAsType(source, R.id.prog_name, NPStringFog.decode(""), TextView.class);
    target.progImageView = Utils.findRequiredViewAsType(source, R.id.iv_poster, NPStringFog.decode(""), ImageView.class);
  }

  @Override
  public void unbind() {
    ProgAdapter.ProgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(NPStringFog.decode(""));
    this.target = null;

    target.progTitle = null;
    target.progImageView = null;
  }
}

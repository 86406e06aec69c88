/*
 * Binds the RecyclerView with id rv_apps into MainActivity.mProgramsRV and clears it on unbind.
 * unbind nulls the target first, so a second call throws IllegalStateException.
 */
package com.ixbeza.sparkstore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obfuse.NPStringFog;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or has another type.
    target.mProgramsRV = Utils.findRequiredViewAsType(source, R.id.rv_apps, NPStringFog.decode(""), RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException(NPStringFog.decode(""));
    this.target = null;

    target.mProgramsRV = null;
  }
}

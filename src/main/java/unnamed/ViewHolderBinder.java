/*
 * Binds a FileNode to a list row and clears the row's views when it is recycled or detached.
 * bindItem shows a row only when the item is a StateHolder and isSelected is true. Every other
 * case, and a missing context, collapses the row to zero size and hides it. A shown row is reset,
 * gets its icon and title through GeneralUtils.bindImageWithFallback, and falls back to display
 * names. It then gets an action button that depends on the loading and ready states, and takes its
 * child layout params from layoutSpec. Most view calls sit inside try blocks whose exceptions are
 * dropped.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsabex.app.R;

public final class ViewHolderBinder extends ContentViewHolder {
    /**
     * Any of these view references may be null; every use checks them first.
     */
    public TextView   titleView;
    public TextView subtitleView;
    public ImageView iconView;

    public ImageButton actionButton;
    public LinearLayout contentLayout;
    /**
     * Supplies the child layout params in bindItem; onViewRecycled drops it, while onViewDetached
     * keeps it.
     */
    public SmbRootFragment layoutSpec;

    public ViewHolderBinder(View itemView) {
        super(itemView);
    }

    /**
     * Skips a null view or null params and drops any exception from setLayoutParams, so the view
     * keeps its previous params in those cases.
     */
    public static void setLayoutParamsSafely(View v, ViewGroup.LayoutParams layoutParams) {
        if (v == null || layoutParams == null) {
            return;
        }
        try {
            v.setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onViewRecycled() {
        // Recycling clears layoutSpec as well as the views.
        clearViews(true);
    }

    @Override
    public final void onViewDetached() {
        // Detaching resets views, tags and listeners but leaves layoutSpec in place.
        clearViews(false);
    }

    /**
     * Returns the button to a hidden state with no image, tag or listener; every path that hides
     * the row calls it.
     */
    public final void clearActionButton() {
        ImageButton localAction = this.actionButton;
        if (localAction == null) {
            return;
        }
        try {
            localAction.setImageDrawable(null);
            localAction.setContentDescription(null);
            localAction.setTag(null);
            localAction.setOnClickListener(null);
            // GONE rather than INVISIBLE, so the button takes no space until bindItem shows it
            // again.
            localAction.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    public final void clearViews(boolean clearLayoutSpec) {
        TextView     localSubtitle = this.subtitleView;
        TextView     localTitle    = this.titleView;
        ImageView localIcon     = this.iconView;
        View itemView = this.itemView;

        // A single try covers every step, so an exception stops the clearing where it occurred and
        // is dropped.
        try {
            // Removing the tag, click listener and focus listener keeps a reused row from acting
            // on its previous item.
            itemView.setTag(null);
            itemView.setOnClickListener(null);
            itemView.setOnFocusChangeListener(null);

            if (localIcon != null) {
                localIcon.setImageDrawable(null);
                localIcon.setTag(null); 
                // setTag(null) does not touch keyed tags, so the R.id.view_tag_key tag is cleared
                // separately.
                localIcon.setTag(R.id.view_tag_key, null);
            }

            if (localTitle != null) {
                localTitle.setText("");
                localTitle.setTag(null);
            }
            if (localSubtitle != null) {
                localSubtitle.setText("");
                localSubtitle.setTag(null);
            }

            // clearActionButton catches its own exceptions, so it does not end the outer try
            // early.
            clearActionButton();

            if (clearLayoutSpec) {
                this.layoutSpec = null;
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Falls back to the item view's own context when none is given. Reuses the existing RecyclerView.LayoutParams params
     * if present; otherwise it starts from full width and wrapped height.
     */
    public final void bindItem(Context context, FileNode item, boolean isSelected) {
        TextView title    = this.titleView;
        TextView localSubtitle = this.subtitleView;
        ImageView localIcon = this.iconView;
        ImageButton localAction  = this.actionButton;
        LinearLayout localNameContainer = this.contentLayout;

        View itemView = this.itemView;
        // If both the argument and itemView.getContext() are null, the row is collapsed just
        // below.
        Context targetContext = (context != null) ? context : itemView.getContext();

        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        RecyclerView.LayoutParams containerLp;
        // Reusing the row's existing RecyclerView.LayoutParams keeps any margins already set on
        // them; a new object is made only when the params are of another type or missing.
        if (itemLayoutParams instanceof RecyclerView.LayoutParams) {
            containerLp = (RecyclerView.LayoutParams) itemLayoutParams;
        } else {
            containerLp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        if (targetContext == null) {
            // Zero width and height together with GONE make the row take no space in the list.
            containerLp.height = 0;
            containerLp.width = 0;
            itemView.setLayoutParams(containerLp);
            itemView.setVisibility(View.GONE);
            clearActionButton();
            return;
        }

        // Only StateHolder items can be shown, and this test also guards the later casts to
        // StateHolder.
        final boolean stateHolder = item instanceof StateHolder;

        if (stateHolder) {
            if (title != null) {
                try {
                    // These color state lists let the text color follow the view's state; if the
                    // resource lookup fails, the previous color stays.
                    title.setTextColor(targetContext.getResources().getColorStateList(
                            R.color.tv_content_title_text_selector, null));
                } catch (Exception ignored) {
                }
            }
            if (localSubtitle != null) {
                try {
                    localSubtitle.setTextColor(targetContext.getResources().getColorStateList(
                            R.color.tv_content_text_selector, null));
                } catch (Exception ignored) {
                }
            }

            if (isSelected) {
                // Restores full width and wrapped height, which undoes a collapse left by an
                // earlier bind of the same reused row.
                containerLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(containerLp);
                itemView.setVisibility(View.VISIBLE);
                itemView.setTag(item); 

                try {
                    // Resetting icon, title and subtitle first keeps values from the row's
                    // previous item from surviving a bind that fails part way.
                    if (localIcon != null) {
                        localIcon.setImageDrawable(null);
                        localIcon.setTag(null);
                        localIcon.setTag(R.id.view_tag_key, null);
                    }
                    if (title != null) {
                        title.setText("");
                        title.setTag(null);
                    }
                    if (localSubtitle != null) {
                        localSubtitle.setText("");
                        localSubtitle.setTag(null);
                    }
                } catch (Exception ignored) {
                }

                try {
                    // If this call throws, the icon and both its tags are cleared so no stale
                    // image remains.
                    GeneralUtils.bindImageWithFallback(
                            targetContext,
                            item,            
                            this.iconView,   
                            this.titleView,  
                            false,           
                            false,          
                            null             
                    );
                } catch (Exception ignored) {
                    if (localIcon != null) {
                        try {
                            localIcon.setImageDrawable(null);
                            localIcon.setTag(null);
                            localIcon.setTag(R.id.view_tag_key, null);
                        } catch (Exception exception) {  }
                    }
                }

                // Without an icon the title is cleared; the clearing itself is not guarded.
                boolean clearTitle = false;
                try {
                    // A null drawable after binding counts as having no icon. clearTitle is set
                    // only when title is non-null, so the unguarded setText below cannot hit null.
                    if (localIcon != null && localIcon.getDrawable() == null) {
                        localIcon.setTag(null);
                        localIcon.setTag(R.id.view_tag_key, null);
                        clearTitle = title != null;
                    }
                } catch (Exception ignored) {
                }
                if (clearTitle) {
                    title.setText("");
                }

                if (title != null) {
                    String loadingText = "";
                    // stateHolder is always true on this path, so only isLoading decides whether
                    // NameUtils.getLoadingTitle is used.
                    if (stateHolder && ((StateHolder) item).isLoading()) {
                        loadingText = NameUtils.getLoadingTitle(item, targetContext);
                    }
                    // An empty loading title leaves the title as bindImageWithFallback left it.
                    if (!TextUtils.isEmpty(loadingText)) {
                        title.setText(loadingText);
                    }
                }

                // The display name goes to the title when the title is still empty, and otherwise
                // to the subtitle, so at most one of them receives it.
                if (title != null && TextUtils.isEmpty(title.getText())) {
                    String displayName;
                    try {
                        // Tries NameUtils.getDisplayName first, then item.getName(), then the
                        // empty string; a null from either call becomes empty at setText.
                        displayName = NameUtils.getDisplayName(item, targetContext);
                    } catch (Exception ex) {
                        if (item != null) {
                            try {
                                displayName = item.getName();
                            } catch (Exception nameError) {
                                displayName = "";
                            }
                        } else {
                            displayName = "";
                        }
                    }
                    title.setText(displayName != null ? displayName : "");
                } else if (localSubtitle != null) {
                    String subtitleText;
                    try {
                        subtitleText = NameUtils.getDisplayName(item, targetContext);
                    } catch (Exception ex) {
                        if (item != null) {
                            try {
                                subtitleText = item.getName();
                            } catch (Exception nameError) {
                                subtitleText = "";
                            }
                        } else {
                            subtitleText = "";
                        }
                    }
                    localSubtitle.setText(subtitleText != null ? subtitleText : "");
                }

                // The cast cannot fail here, because stateHolder is true on this path.
                StateHolder stateHolderActionSource = (StateHolder) item;
                try {
                    if (localAction != null) {
                        // A loading item gets a "more" button, an item that is not ready gets a
                        // connect button, and a ready item gets none. Both visible buttons carry
                        // the item as their tag and use ClickDelegate(3, this).
                        if (stateHolderActionSource.isLoading()) {
                            final FileNode capturedItem = (FileNode) stateHolderActionSource;
                            String desc = "";
                            try {
                                // A missing string leaves the content description empty instead of
                                // failing the bind.
                                desc = targetContext.getString(R.string.more);
                            } catch (Exception exception) {  }
                            localAction.setVisibility(View.VISIBLE);
                            localAction.setImageResource(R.drawable.more);
                            localAction.setContentDescription(desc);
                            localAction.setTag(capturedItem);
                            localAction.setOnClickListener(new ClickDelegate(3, this));
                        } else if (!stateHolderActionSource.isReady()) {
                            final FileNode capturedItem = (FileNode) stateHolderActionSource;
                            String desc = "";
                            try {
                                desc = targetContext.getString(R.string.connect_to);
                            } catch (Exception exception) {  }
                            localAction.setVisibility(View.VISIBLE);
                            localAction.setImageResource(R.drawable.phone_smb_item_add_icon);
                            localAction.setContentDescription(desc);
                            localAction.setTag(capturedItem);
                            localAction.setOnClickListener(new ClickDelegate(3, this));
                        } else {
                            clearActionButton();
                        }
                    }
                } catch (Exception ignored) {
                    // Any failure while setting up the button hides it again.
                    clearActionButton();
                }

                // Three layout cases are tried in order. The first applies explicit name and
                // location params when the name width is positive; MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) are negative and fall through. The second applies a fixed name
                // with a weighted location when sideBySide is false. The third applies plain
                // params when sideBySide is true. With no layoutSpec, the child params are left
                // unchanged.
                if (layoutSpec != null && layoutSpec.nameParams != null && layoutSpec.locationParams != null
                        && layoutSpec.nameParams.width > 0) {
                    if (localNameContainer != null) {
                        setLayoutParamsSafely(localNameContainer, layoutSpec.nameParams);
                    }
                    if (localSubtitle != null) {
                        setLayoutParamsSafely(localSubtitle, layoutSpec.locationParams);
                    }
                } else if (layoutSpec != null && !layoutSpec.sideBySide) {
                    // In this case each param is applied only if present; a missing one leaves
                    // that child as it was.
                    if (localNameContainer != null && layoutSpec.nameFixedParams != null) {
                        setLayoutParamsSafely(localNameContainer, layoutSpec.nameFixedParams);
                    }
                    if (localSubtitle != null && layoutSpec.locationWeightParams != null) {
                        setLayoutParamsSafely(localSubtitle, layoutSpec.locationWeightParams);
                    }
                } else if (layoutSpec != null && layoutSpec.namePlainParams != null && layoutSpec.locationPlainParams != null) {
                    if (localNameContainer != null) {
                        setLayoutParamsSafely(localNameContainer, layoutSpec.namePlainParams);
                    }
                    if (localSubtitle != null) {
                        setLayoutParamsSafely(localSubtitle, layoutSpec.locationPlainParams);
                    }
                }
                return;
            } else {
                // An unselected StateHolder item is collapsed and hidden in the same way as when
                // there is no context.
                containerLp.height = 0;
                containerLp.width = 0;
                itemView.setLayoutParams(containerLp);
                itemView.setVisibility(View.GONE);
                clearActionButton();
                return;
            }
        }

        // Reached only for items that are not a StateHolder, which includes a null item.
        containerLp.height = 0;
        containerLp.width = 0;
        itemView.setLayoutParams(containerLp);
        itemView.setVisibility(View.GONE);
        clearActionButton();
    }
}

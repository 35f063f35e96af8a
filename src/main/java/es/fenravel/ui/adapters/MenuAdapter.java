/*
 * Holds a list of menu entries and shows each one in a RecyclerView as an icon, a name and an
 * optional value badge. Callers fill the list with createMenuItem. The holder reports a tap
 * through the listener as the tapped entry's MenuItemType, and the two count updaters rewrite the
 * value of the matching entry. clear and createMenuItem do not notify the view, so a caller that
 * changes the list after it is shown must refresh it.
 */
package es.fenravel.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import es.fenravel.R;
import es.fenravel.skins.AppSkins;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

  public interface MenuAdapterListener {
    void onClickMenuItem(MenuItemType menuItemType);
  }

  public enum MenuItemType {
    ContactUs,
    Home,
    Notifications,
    Bananas,
    Reminders,
    Settings,
    Share,
    TermsAndPolicy,
    Logout
  }

  /**
   * Data for one menu row: value is the badge text, and isBackground decides whether a non-empty
   * value gets the badge drawable.
   */
  class MenuItem {
    private MenuItemType mMenuItemType;
    private int mIconResId;
    private String mName;
    private String mValue;
    private boolean isBackground;

    public MenuItem(MenuItemType menuItemType, int iconResId, String name, String value,  boolean isBackground) {
      this.mMenuItemType = menuItemType;
      this.mIconResId = iconResId;
      this.mName = name;
      this.mValue = value;
      this.isBackground = isBackground;
    }

    public MenuItemType getMenuItemType() {
      return mMenuItemType;
    }

    public void setMenuItemType(MenuItemType menuItemType) {
      this.mMenuItemType = menuItemType;
    }

    public int getIconResId() {
      return mIconResId;
    }

    public void setIconResId(int iconResId) {
      this.mIconResId = iconResId;
    }

    public String getName() {
      return mName;
    }

    public void setName(String name) {
      this.mName = name;
    }

    public String getValue() {
      return mValue;
    }

    public void setValue(String value) {
      this.mValue = value;
    }

    public boolean isBackground() {
      return isBackground;
    }

    public void setBackground(boolean background) {
      isBackground = background;
    }
  }

  /**
   * Inner rather than static, so the click handler can read the adapter's mData and mListener.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    private AppCompatImageView ivMenuIcon;
    private TextView tvMenuItemName;
    private TextView tvMenuItemValue;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);

      ivMenuIcon = itemView.findViewById(R.id.iv_menu_icon);
      tvMenuItemName = itemView.findViewById(R.id.tv_menu_item_name);
      tvMenuItemValue = itemView.findViewById(R.id.tv_menu_item_value);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // getAdapterPosition returns NO_POSITION while the item has no adapter position, so such
          // taps are dropped rather than indexing mData with -1.
          int position = getAdapterPosition();
          if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onClickMenuItem(mData.get(position).getMenuItemType());
          }
        }
      });
    }
  }

  private List<MenuItem> mData;
  private AppSkins mAppSkins;

  private MenuAdapterListener mListener;

  public MenuAdapter(AppSkins appSkins) {
    this.mAppSkins = appSkins;

    this.mData = new ArrayList<>();
  }

  public void setListener(MenuAdapterListener listener) {
    this.mListener = listener;
  }

  public void clear() {
    this.mData.clear();
  }

  public void createMenuItem(MenuItemType menuItemType, int iconResId, String name, String value, boolean isBackground) {
    mData.add(new MenuItem(menuItemType, iconResId, name, value, isBackground));
  }

  /**
   * Shortcut for an entry with no value and no badge background.
   */
  public void createMenuItem(MenuItemType menuItemType, int iconResId, String name) {
    createMenuItem(menuItemType, iconResId, name, null, false);
  }

  /**
   * Sets the value of the first Notifications entry to the count, or to an empty string when the
   * count is zero or negative, which hides its badge on bind. With no such entry nothing changes
   * and no refresh is made.
   */
  public void updateCountNotifications(int count) {
    for (MenuItem item : mData) {
      if (item.getMenuItemType() != MenuItemType.Notifications) {
        continue;
      }

      item.setValue(count > 0 ? String.valueOf(count) : "");
      notifyDataSetChanged();
      break;
    }
  }

  /**
   * Works like updateCountNotifications, for the first Bananas entry.
   */
  public void updateCountBananas(int count) {
    for (MenuItem item : mData) {
      if (item.getMenuItemType() != MenuItemType.Bananas) {
        continue;
      }

      item.setValue(count > 0 ? String.valueOf(count) : "");
      notifyDataSetChanged();
      break;
    }
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The cast needs menu_item's root to be a FrameLayout, otherwise it throws ClassCastException.
    FrameLayout itemView = (FrameLayout) LayoutInflater.from(parent.getContext())
      .inflate(R.layout.menu_item, parent, false);

    return new ViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    MenuItem item = mData.get(position);

    holder.ivMenuIcon.setImageResource(item.getIconResId());
    holder.tvMenuItemName.setText(item.getName());
    holder.tvMenuItemValue.setText(item.getValue());

    // A null or empty value clears the background, since a recycled holder may still carry the
    // badge from another row.
    if (TextUtils.isEmpty(item.getValue())) {
      holder.tvMenuItemValue.setBackgroundResource(0);
    } else {
      mAppSkins.apply(holder.tvMenuItemValue);
      holder.tvMenuItemValue.setBackgroundResource(item.isBackground ? R.drawable.badge : 0);
    }
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }
}

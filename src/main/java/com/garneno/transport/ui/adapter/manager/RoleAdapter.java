/*
 * Binds each RoleVo into a role row with name, remark, a permission label and status-driven enable
 * or disable buttons. Two mode flags, set before binding, change the row. accountRole picks the
 * label text and whether a row tap opens or edits permissions. editAccountRole shows a selection
 * mark checked against the selectRole code list and turns row taps into select. Every callback
 * goes to one OnRoleListener and receives the RoleVo itself, not its position.
 */
package com.garneno.transport.ui.adapter.manager;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneno.transport.cys.R;
import com.garneno.transport.model.entity.RoleVo;
import com.garneno.transport.ui.adapter.ListBaseAdapter;
import com.garneno.transport.ui.adapter.SuperViewHolder;
import com.util.common.StringUtils;

import java.util.List;

public class RoleAdapter extends ListBaseAdapter<RoleVo> {
    public RoleAdapter(Context context) {
        super(context);
    }

    /**
     * Null until setOnDelListener; each handler returns or skips the call while it is null.
     */
    private OnRoleListener mOnSwipeListener;

    /**
     * When true, rows show a selection mark and a row tap calls select instead of a permission
     * callback.
     */
    private boolean editAccountRole;
    /**
     * Chooses the "view" or "assign" permission label and, outside edit mode, whether a row tap
     * opens or edits permissions.
     */
    private boolean accountRole;
    /**
     * Role codes currently selected; the list is held by reference, so the caller's later changes
     * appear on the next bind.
     */
    private List<String> selectRole;

    @Override
    public int getLayoutId() {
        return R.layout.adapter_manager_role;
    }


    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        TextView roleNameTV = (TextView) holder.getView(R.id.role_name_tv);
        TextView roleRemarkTV = (TextView) holder.getView(R.id.role_remark_tv);
        TextView rolePermissionTV = (TextView) holder.getView(R.id.role_permission_tv);
        ImageView roleSelectIV = (ImageView) holder.getView(R.id.select_iv);
        View contentView = holder.getView(R.id.content_layout);
        Button btnDelete = (Button) holder.getView(R.id.btnDelete);
        Button enableBtn = (Button) holder.getView(R.id.enable_btn);
        Button disableBtn = (Button) holder.getView(R.id.disable_btn);

        // Declared final so the click handlers below can capture the entry and pass it to the
        // listener.
        final RoleVo item = getDataList().get(position);
        if (item == null) {
            return;
        }

        roleNameTV.setText(item.getRoleName());
        roleRemarkTV.setText(item.getRoleRemark());
        // Hidden on every bind and shown again only in edit mode, so recycled rows never keep a
        // stale mark.
        roleSelectIV.setVisibility(View.GONE);
        if(accountRole){
            rolePermissionTV.setText("权限查看");
        }else{
            rolePermissionTV.setText("权限分配");

        }
        if(editAccountRole){
            roleSelectIV.setVisibility(View.VISIBLE);
            // A null list, or a role code not in it, leaves the mark unselected. Example:
            // selectRole ["A","B"] with role code "B" shows it selected.
            if(selectRole != null && selectRole.contains(item.getRoleCode())){
                roleSelectIV.setSelected(true);
            }else{
                roleSelectIV.setSelected(false);

            }

        }
        // Only statuses "0" and "1" set the buttons. Any other status leaves both buttons as the
        // recycled row last set them.
        if (StringUtils.equals(item.getStatus(), "0")) {
            disableBtn.setVisibility(View.VISIBLE);
            enableBtn.setVisibility(View.GONE);
        } else if (StringUtils.equals(item.getStatus(), "1")) {
            disableBtn.setVisibility(View.GONE);
            enableBtn.setVisibility(View.VISIBLE);
        }
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener == null) {
                    return;
                }
                mOnSwipeListener.delRole(item);
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mOnSwipeListener == null) {
                    return;
                }
                // Example: with edit mode off and accountRole true, a row tap calls
                // openPermissionList. With accountRole false it calls editPermissionList. With
                // edit mode on it always calls select.
                if (editAccountRole) {
                    mOnSwipeListener.select(item);
                } else {
                    if(accountRole){
                        mOnSwipeListener.openPermissionList(item);

                    }else{
                        mOnSwipeListener.editPermissionList(item);
                    }
                }
            }
        });

        // Tapping the permission label always opens the permission list, whatever the mode flags.
        rolePermissionTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnSwipeListener == null) {
                    return;
                }
                mOnSwipeListener.openPermissionList(item);
            }
        });


        enableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnSwipeListener != null){
                    mOnSwipeListener.enable(item);
                }
            }
        });

        disableBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnSwipeListener != null){
                    mOnSwipeListener.disbale(item);
                }
            }
        });

    }

    public boolean isAccountRole() {
        return accountRole;
    }

    public void setAccountRole(boolean accountRole) {
        this.accountRole = accountRole;
    }

    public boolean isEditAccountRole() {
        return editAccountRole;
    }

    /**
     * Neither mode setter refreshes the list. Call them before rows bind, or refresh the list
     * afterwards.
     */
    public void setEditAccountRole(boolean editAccountRole) {
        this.editAccountRole = editAccountRole;
    }

    /**
     * Refreshes every row at once, so the selection marks update right away.
     */
    public void setSelectRole(List<String> selectRole) {
        this.selectRole = selectRole;
        this.notifyDataSetChanged();
    }

    public void setOnDelListener(OnRoleListener onDelListener) {
        mOnSwipeListener = onDelListener;
    }

    /**
     * Each callback receives the bound RoleVo rather than an index, so it stays tied to the entry
     * even if positions shift.
     */
    public interface OnRoleListener {
        void delRole(RoleVo item);

        void enable(RoleVo item);

        void disbale(RoleVo item);

        void select(RoleVo item);

        void openPermissionList(RoleVo item);
        void editPermissionList(RoleVo item);

    }
}

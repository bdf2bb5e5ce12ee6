/*
 * Shows the account named in the user argument and, when the button is pressed, sends user and
 * ticket through AccountRequests.verifyTicket with a callback and an error handler bound to this
 * fragment. A checked Ticket replaces this screen with InputNewPassportFragment, passing on the
 * user, the new ticket and its requestCode. That step is added to the back stack, so back returns
 * here.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.mtui.R;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.pojo.Ticket;

/**
 * Second step of password retrieval: the server checks the account's ticket and answers the checked ticket the new password
 * is set with.
 */
public class CheckSecurityFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_check_security, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.passport_retrieve_check_text))
                .setText(getString(R.string.passport_retrieve_check_account, getArguments().getString("user")));
        view.findViewById(R.id.passport_retrieve_check_button).setOnClickListener(CheckSecurityClickListener.create(this));
    }

    static void onCheckClick(CheckSecurityFragment fragment, View view) {
        // Both the user and ticket arguments must be present, because they are read without
        // checks.
        AccountRequests.verifyTicket(CheckSecurityTicketCallback.create(fragment), CheckSecurityErrorHandler.create(fragment), fragment,
                fragment.getArguments().getString("user"), fragment.getArguments().getString("ticket"));
    }

    static void handleTicket(CheckSecurityFragment fragment, Ticket ticket) {
        // The answer can arrive after the user has left; a fragment that is no longer added has no
        // manager to replace from, so the result is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        InputNewPassportFragment next = new InputNewPassportFragment();
        Bundle args = new Bundle();
        args.putString("user", fragment.getArguments().getString("user"));
        // The ticket passed on is the one from the server's answer, not the one this screen was
        // given.
        args.putString("ticket", ticket.ticket);
        args.putString("requestCode", ticket.requestCode);
        next.setArguments(args);
        fragment.getFragmentManager().beginTransaction().replace(R.id.passport_container_container, next)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * The server's message is shown (the chain's message handler asks this).
     */
    boolean handleError(ApiException exception, boolean flag) {
        return true;
    }
}

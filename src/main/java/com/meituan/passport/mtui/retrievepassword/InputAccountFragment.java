/*
 * Collects the account whose password is to be reset and asks the server for a ticket for it.
 * onViewCreated wires listener objects, each created with this fragment, to the clear button and
 * to the next button's before-click listener and click action. The click action reaches
 * onActionClick, which sends the typed account to AccountRequests.fetchTicket. The ticket callback
 * then calls gotoValidator, which replaces this screen with CheckSecurityFragment and passes it
 * the account and the ticket string.
 */
package com.meituan.passport.mtui.retrievepassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.binding.ParamConverter;
import com.meituan.passport.mtui.R;
import com.meituan.passport.permission.AccountRequests;
import com.meituan.passport.permission.UiUtils;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.view.PassportButton;
import com.meituan.passport.view.PassportEditText;

/**
 * First step of password retrieval: the account (mobile or user name) whose password is reset; the server answers a ticket
 * for it, which the security check step takes.
 */
public class InputAccountFragment extends BaseFragment {
    /**
     * Set in onViewCreated and read by onClearClick, onActionClick and gotoValidator, so none of
     * them may run before the view exists.
     */
    private PassportEditText accountInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.passport_fragment_retrieve_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountInput = (PassportEditText) view.findViewById(R.id.passport_retrieve_account);
        view.findViewById(R.id.passport_retrieve_account_clear).setOnClickListener(InputAccountClickListener.create(this));
        PassportButton nextButton = (PassportButton) view.findViewById(R.id.passport_retrieve_account_next);
        nextButton.addInputView(accountInput);
        nextButton.setBeforeClickActionListener(InputAccountNextClickListener.create(this));
        nextButton.setClickAction(InputAccountActionHandler.create(this));
        // the login screen passes the account it was showing
        String username = getArguments() == null ? null : getArguments().getString("username");
        // A missing argument bundle, a missing key or an empty name leaves the field as the layout
        // made it.
        if (!TextUtils.isEmpty(username)) {
            accountInput.setText(username);
        }
    }

    static void onClearClick(InputAccountFragment fragment, View view) {
        fragment.accountInput.setText("");
    }

    void onNextClick(View view) {
        UiUtils.hideKeyboard(this);
    }

    void onActionClick(View view) {
        // The field's value is wrapped in a ParamConverter, the form fetchTicket takes the account
        // in.
        AccountRequests.fetchTicket(AccountTicketCallback.create(this), this, ParamConverter.wrap(accountInput.getParamAction()));
    }

    void gotoValidator(Ticket ticket) {
        // The ticket arrives asynchronously; once the fragment is detached there is no fragment
        // manager to switch screens with, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        CheckSecurityFragment fragment = new CheckSecurityFragment();
        Bundle args = new Bundle();
        // The account is read from the field again here, so the value passed on is whatever the
        // field holds when the ticket arrives.
        args.putString("user", accountInput.getParam());
        args.putString("ticket", ticket.ticket);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the switch happen even if the reply comes after the state
        // was saved; addToBackStack(null) makes Back return to the account step.
        getFragmentManager().beginTransaction().replace(R.id.passport_container_container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }
}

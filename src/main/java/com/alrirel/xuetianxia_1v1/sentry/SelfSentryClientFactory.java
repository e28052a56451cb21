package com.alrirel.xuetianxia_1v1.sentry;

import android.content.Context;

import io.sentry.SentryClient;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.android.event.helper.AndroidEventBuilderHelper;
import io.sentry.dsn.Dsn;
import io.sentry.event.helper.EventBuilderHelper;

import java.util.ArrayList;

/**
 * The Android client, with SelfEventBuilderHelper in place of the stock AndroidEventBuilderHelper,
 * so events carry the device, os, app and custom contexts that it builds.
 */
public class SelfSentryClientFactory extends AndroidSentryClientFactory {
    private final Context context;

    public SelfSentryClientFactory(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    public SentryClient createSentryClient(Dsn dsn) {
        SentryClient client = super.createSentryClient(dsn);
        for (EventBuilderHelper helper : new ArrayList<>(client.getBuilderHelpers())) {
            if (helper instanceof AndroidEventBuilderHelper) {
                client.removeBuilderHelper(helper);
            }
        }
        client.addBuilderHelper(new SelfEventBuilderHelper(context));
        return client;
    }
}

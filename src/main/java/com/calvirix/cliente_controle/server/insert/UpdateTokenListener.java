package com.calvirix.cliente_controle.server.insert;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion callback that calls updateToken on the outer InsertToServer, reached through the
 * chain of nested instances.
 */
class UpdateTokenListener implements OnCompleteListener<Void> {
    final InsertToServer$1$1$2 owner;

    UpdateTokenListener(InsertToServer$1$1$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Runs whether the task succeeded or failed, because the result is never checked.
        this.owner.this$2.this$1.this$0.updateToken();
    }
}

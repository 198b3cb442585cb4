package com.calvirix.cliente_controle.server.insert;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion callback that calls updateToken on the InsertToServer that owns it.
 */
class UpdateTokenListener implements OnCompleteListener<Void> {
    final InsertToServer owner;

    UpdateTokenListener(InsertToServer owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Runs whether the task succeeded or failed, because the result is never checked.
        this.owner.updateToken();
    }
}

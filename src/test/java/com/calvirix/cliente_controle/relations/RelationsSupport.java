package com.calvirix.cliente_controle.relations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvirix.cliente_controle.TestSupport;
import com.calvirix.cliente_controle.business.ClientesBusiness;
import com.calvirix.cliente_controle.business.TarefasBusiness;
import com.calvirix.cliente_controle.pojo.ClienteVo;
import com.calvirix.cliente_controle.pojo.TarefasVO;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Shared steps of the relations tests: a client, the Firebase stand-in's data, the scheduled SMS jobs. */
final class RelationsSupport {
    /**
     * Package of the SMS assistant app. runSmsJobs keeps only broadcasts to it, and SmsTest
     * installs a package under this name.
     */
    static final String ASSISTANT = "br.com.calvirix.agendaclienteassistant";

    private RelationsSupport() {
    }

    /** The signed-in owner with an empty database and no scheduled jobs left by other tests. */
    static Context owner() throws ReflectiveOperationException {
        Context app = TestSupport.signedInOwner();
        TestSupport.freshDatabase();
        // Jobs scheduled by earlier tests would otherwise run in runSmsJobs and add extra
        // broadcasts.
        JobManager.create(app).cancelAll();
        return app;
    }

    static ClienteVo client(Context c, String name, String uid) {
        ClienteVo vo = new ClienteVo();
        // The id comes from the name's hash masked to 16 bits, so it is 0 to 65535 and the same
        // for the same name. Two different names can collide.
        vo.setId(name.hashCode() & 0xffff);
        vo.setNome(name);
        vo.setCel("11999990000");
        vo.setUid(uid);
        vo.setIs_active(1);
        vo.setDuplicate_server(0);
        new ClientesBusiness(c).saveInDB(vo);
        return vo;
    }

    /** A pending appointment of the client today at 10:00. */
    static TarefasVO task(Context c, ClienteVo client, double price) {
        String day = LocalDate.now().toString("yyyy-MM-dd");
        TarefasVO vo = new TarefasVO();
        // The task id is the client id + 1, so calling this twice for one client reuses the same
        // task id.
        vo.set_idtarefas(client.getId() + 1);
        vo.set_idcontatos(client.getId());
        vo.setNome(client.getNome());
        vo.setTelefone(client.getCel());
        vo.set_uidprofessional("");
        vo.setDataagendada(day);
        vo.setHora("10:00");
        vo.setHoratermino("11:00");
        // The period strings use dashes in the time part, unlike the "10:00" of hora.
        vo.setPeriodo_inicial(day + " 10-00-00");
        vo.setPeriodo_final(day + " 11-00-00");
        vo.setValorcobrado(price);
        vo.setStatusagendamento(1);
        vo.setServico("");
        vo.setObsresultado("");
        vo.setDesconto("");
        vo.setDuplicate_server(0);
        new TarefasBusiness(c).saveInDB(vo);
        return vo;
    }

    /** The value at ref, read as the app's listeners read it. */
    static Object read(Query ref) {
        DataSnapshot[] out = new DataSnapshot[1];
        // The listener is added, the main looper is idled so the snapshot is delivered, then it is
        // removed so later writes don't reach it. Returns null if no snapshot arrived.
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ref.removeEventListener(listener);
        return out[0] == null ? null : out[0].getValue();
    }

    /** Waits up to 5 s for work the app does on its own threads and then posts to the main thread. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds of 100 ms, about 5 s. It returns silently on timeout, so callers still
        // have to assert.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The value at ref once an upload made on a background thread satisfies done, or after 5 s as it stands. */
    static Object readWhen(Query ref, Predicate<Object> done) throws InterruptedException {
        until(() -> done.test(read(ref)));
        return read(ref);
    }

    /** Runs the scheduled SMS jobs as the job service would, and returns the broadcasts sent to the SMS assistant app. */
    static List<Intent> runSmsJobs(Context app) {
        // Cleared first so only broadcasts from this run are returned.
        shadowOf((Application) app).clearBroadcastIntents();
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag("SCHEDULER_SMS")) {
            JobProxy.Common common = new JobProxy.Common(app, new JobCat("test"), request.getJobId());
            // Each SCHEDULER_SMS request is run here instead of waiting for the job scheduler.
            common.executeJobRequest(common.getPendingRequest(true, true), null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = new ArrayList<>();
        for (Intent i : shadowOf((Application) app).getBroadcastIntents()) {
            // Only explicit intents addressed to the assistant package count. Broadcasts with no
            // component are skipped.
            if (i.getComponent() != null && ASSISTANT.equals(i.getComponent().getPackageName())) sent.add(i);
        }
        return sent;
    }
}

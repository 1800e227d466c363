/*
 * Draws one entry of a lazy project list. The boxed invoke unwraps its arguments and hands them to
 * the int overload, which looks up the project at the index, remembers a status-check callback
 * bound to the view model and that project, and passes it to ProjectCard.
 */
package com.mileria.smsapi.ui.project;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.mileria.smsapi.data.model.Project;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

// Item content of the project list: one card per project.
public final class ProjectItemContent
        implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<Project> items;
    private final ProjectViewModel viewModel;

    public ProjectItemContent(List<Project> items, ProjectViewModel viewModel) {
        this.items = items;
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(LazyItemScope scope, Integer index, Composer composer, Integer changed) {
        invoke(scope, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
        // Record whether the scope and the index changed, so an unchanged item can be skipped.
        int dirty;
        if ((changed & 6) == 0) {
            // Bit 4 marks the scope as changed and bit 2 as unchanged; the caller's bits are kept.
            dirty = (composer.changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }
        // With scope and index both unchanged and bit 0x80 set, the masked value is 146, and
        // skipToGroupEnd keeps the previous card.
        if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            Project project = items.get(index);
            composer.startReplaceGroup(-61587724);
            // A non-short-circuit | makes both checks always run and record their values in the
            // composer.
            boolean invalid = composer.changedInstance(viewModel) | composer.changed(project);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = new CheckStatusAction(viewModel, project);
                composer.updateRememberedValue(remembered);
            }
            Function0<Unit> onCheckStatus = (Function0<Unit>) remembered;
            ProjectListScreenKt.ProjectCard(project, onCheckStatus, composer, 0);
            composer.endReplaceGroup();
            return;
        }
        composer.skipToGroupEnd();
    }
}

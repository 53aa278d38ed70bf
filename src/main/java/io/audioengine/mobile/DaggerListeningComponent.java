/*
 * Dagger component that builds memoized providers from a ListeningModule and injects a
 * BriteDatabase into ListeningTracker. The builder must be given the module before build. The
 * database provider depends on the SqlBrite provider and the open-helper provider, and the open
 * helper depends on the context provider. DoubleCheck makes each of these objects get created once
 * per component.
 */
package io.audioengine.mobile;

import dagger.internal.Preconditions;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.SqlBrite;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import com.squareup.sqlbrite.BriteDatabase;

public final class DaggerListeningComponent implements ListeningComponent {
  private Provider<Context> contextProvider;

  private Provider<SqlBrite> sqlBriteProvider;

  private Provider<SQLiteOpenHelper> openHelperProvider;

  private Provider<BriteDatabase> databaseProvider;

  private DaggerListeningComponent(ListeningModule listeningModule) {
    initialize(listeningModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ListeningModule listeningModule) {

    this.sqlBriteProvider = DoubleCheck.provider(ListeningModule_ProvideSqlBriteFactory.create(listeningModule));

    this.contextProvider = DoubleCheck.provider(ListeningModule_ProvideContextFactory.create(listeningModule));

    // contextProvider must already be assigned, because this factory captures the provider
    // reference when it is created.
    this.openHelperProvider =
        DoubleCheck.provider(
            ListeningModule_ProvideSQLiteOpenHelperFactory.create(
                listeningModule, contextProvider));

    // Both sqlBriteProvider and openHelperProvider must be assigned before this line for the same
    // reason.
    this.databaseProvider =
        DoubleCheck.provider(
            ListeningModule_ProvideDatabaseFactory.create(
                listeningModule, sqlBriteProvider, openHelperProvider));
  }

  @Override
  public void inject(ListeningTracker tracker) {
    injectTrackerDb(tracker);
  }

  private ListeningTracker injectTrackerDb(ListeningTracker instance) {
    // The first get creates the database. Later trackers injected by this component receive that
    // same instance.
    ListeningTracker_MembersInjector.injectDb(instance, databaseProvider.get());
    return instance;
  }

  public static final class Builder {
    private ListeningModule listeningModule;

    private Builder() {}

    public ListeningComponent build() {
      // Calling build without first setting a module fails here.
      Preconditions.checkBuilderRequirement(listeningModule, ListeningModule.class);
      return new DaggerListeningComponent(listeningModule);
    }

    public Builder listeningModule(ListeningModule listeningModule) {
      // A null module is rejected right away rather than at build time.
      this.listeningModule = Preconditions.checkNotNull(listeningModule);
      return this;
    }
  }
}

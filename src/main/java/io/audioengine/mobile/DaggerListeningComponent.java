package io.audioengine.mobile;

import ae.d_2;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import nd.e_2;

import we.a_2;

/**
 * Wires ListeningModule providers and injects the database into a ListeningTracker.
 */
public final class DaggerListeningComponent implements ListeningComponent {
  private a_2<Context> contextProvider;

  private a_2<e_2> sqlBriteProvider;

  private a_2<SQLiteOpenHelper> openHelperProvider;

  private a_2<nd.a_2> databaseProvider;

  /**
   * Private, so instances come only from Builder.build().
   */
  private DaggerListeningComponent(ListeningModule listeningModule) {
    initialize(listeningModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ListeningModule listeningModule) {

    this.sqlBriteProvider = ae.a_2.a(ListeningModule_ProvideSqlBriteFactory.create(listeningModule));

    this.contextProvider = ae.a_2.a(ListeningModule_ProvideContextFactory.create(listeningModule));

    // Takes contextProvider at creation, so contextProvider must be assigned before this line.
    this.openHelperProvider =
        ae.a_2.a(
            ListeningModule_ProvideSQLiteOpenHelperFactory.create(
                listeningModule, contextProvider));

    // Takes sqlBriteProvider and openHelperProvider, so both must be assigned first.
    this.databaseProvider =
        ae.a_2.a(
            ListeningModule_ProvideDatabaseFactory.create(
                listeningModule, sqlBriteProvider, openHelperProvider));
  }

  @Override
  public void inject(ListeningTracker tracker) {
    injectTrackerDb(tracker);
  }

  private ListeningTracker injectTrackerDb(ListeningTracker instance) {
    // The database is taken from databaseProvider at each injection.
    ListeningTracker_MembersInjector.injectDb(instance, databaseProvider.get());
    return instance;
  }

  public static final class Builder {
    private ListeningModule listeningModule;

    private Builder() {}

    public ListeningComponent build() {
      d_2.a(listeningModule, ListeningModule.class);
      return new DaggerListeningComponent(listeningModule);
    }

    public Builder listeningModule(ListeningModule listeningModule) {
      this.listeningModule = d_2.b(listeningModule);
      return this;
    }
  }
}

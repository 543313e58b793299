/*
 * Builds an AppBindings whose ApiService and Context come from static provider calls over two
 * modules fixed at construction. A caller gets a builder, must set a HippoModule, may set a
 * DataModule, then calls build; getClient and getContext delegate to the providers on every call
 * and cache nothing.
 */
package app.injection;

import android.content.Context;

import app.module.ApiProvider;
import app.module.ClientProvider;
import app.module.ContextProvider;
import app.module.DataModule;
import com.dranotia.foreader.network.module.HippoModule;
import dagger.internal.Preconditions;
import network.ApiService;

public final class AppComponentImpl implements AppBindings {
  private final HippoModule hippoModule;

  private final DataModule dataModule;

  private AppComponentImpl(HippoModule hippoModuleParam, DataModule dataModuleParam) {
    this.hippoModule = hippoModuleParam;
    this.dataModule = dataModuleParam;


  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public ApiService getClient() {
    // Nothing is stored, so each call passes the data module through ClientProvider and then
    // ApiProvider again.
    return ApiProvider.provideApiService(dataModule, ClientProvider.provideClient(dataModule)
        );
  }

  @Override
  public Context getContext() {
    return ContextProvider.provideContext(hippoModule);
  }

  public static final class AppComponentBuilder {
    private HippoModule hippoModule;

    private DataModule dataModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder hippoModule(HippoModule hippoModule) {
      this.hippoModule = Preconditions.checkNotNull(hippoModule);
      return this;
    }

    public AppComponentBuilder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public AppBindings build() {
      Preconditions.checkBuilderRequirement(hippoModule, HippoModule.class);
      // An unset DataModule falls back to a default-constructed one, unlike HippoModule, which
      // build requires.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      return new AppComponentImpl(hippoModule, dataModule);
    }
  }
}

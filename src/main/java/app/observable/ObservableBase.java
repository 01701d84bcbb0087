/*
 * Connectable observable base whose wrapForObserver turns it into an auto-connecting stream. A
 * classic publish operator is first swapped for the alternate publish built from the same source.
 * The result is then wrapped in a reference-counting operator, with each new operator passed
 * through the RxJavaPlugins assembly hook.
 */
package app.observable;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.operators.observable.ObservablePublishAlt;
import io.reactivex.internal.operators.observable.ObservablePublishClassic;
import io.reactivex.internal.operators.observable.ObservableRefCount;
import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

public abstract class ObservableBase<T> extends ConnectableObservable<T> {

   /**
    * An ObservablePublishClassic is replaced by an ObservablePublishAlt built from its publishSource(); any
    * other instance is returned unchanged.
    */
   private ConnectableObservable<T> toSerialized() {
      if ( this instanceof ObservablePublishClassic) {
         return RxJavaPlugins.onAssembly(new ObservablePublishAlt<>(((ObservablePublishClassic<T>)this).publishSource()));
      } else {
         return this;
      }
   }

   public abstract void subscribeTo(Consumer<? super io.reactivex.disposables.Disposable> callback);

   /**
    * ObservableRefCount connects upstream when the first observer subscribes and disconnects after
    * every observer has disposed.
    */
   public Observable<T> wrapForObserver() {
      return RxJavaPlugins.onAssembly(new ObservableRefCount<T>(this.toSerialized()));
   }

}

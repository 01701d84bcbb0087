package app.observable;

import function.Receiver;
import hooks.Hooks;

import io.reactivex.internal.operators.observable.g2_2;
import io.reactivex.internal.operators.observable.h2_2;
import io.reactivex.internal.operators.observable.o2_2;
import io.reactivex.l_2;

public abstract class ObservableBase<T> extends l_2<T> {

   /**
    * An h2_2 is replaced by a g2_2 built from its b(); any other instance is returned unchanged.
    */
   private ObservableBase<T> toSerialized() {
      if ( this instanceof h2_2) {
         return Hooks.onConnectableAssembly(new g2_2<>(((h2_2)this).b()));
      } else {
         return this;
      }
   }

   public abstract void subscribeTo(Receiver<? super io.reactivex.disposables.b> callback);

   public l_2<T> wrapForObserver() {
      return Hooks.onAssembly(new o2_2<T>(this.toSerialized()));
   }

}

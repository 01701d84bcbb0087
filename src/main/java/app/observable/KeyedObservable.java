package app.observable;

import io.reactivex.l_2;

public abstract class KeyedObservable<K, T> extends l_2<T> {

   /**
    * Fixed at construction; readable within the package.
    */
   final K key;

   protected KeyedObservable(K key){
      this.key = key;
   }

}

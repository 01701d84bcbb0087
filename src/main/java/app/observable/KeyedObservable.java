/*
 * Observable type that carries a fixed key given at construction.
 */
package app.observable;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {

   final K key;

   protected KeyedObservable(K key){
      this.key = key;
   }

}

// Stand-in for android-linq (br.com.zbra.androidlinq): where/orderBy/toList over java.util.stream.
package br.com.zbra.androidlinq;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class Linq {
    public static <T> Query<T> stream(Collection<T> source) {
        return new Query<>(source.stream());
    }

    public static final class Query<T> {
        private final Stream<T> stream;

        private Query(Stream<T> stream) {
            this.stream = stream;
        }

        public Query<T> where(Predicate<? super T> predicate) {
            return new Query<>(stream.filter(predicate));
        }

        public <R extends Comparable<? super R>> Query<T> orderBy(Function<? super T, ? extends R> selector) {
            return new Query<>(stream.sorted(Comparator.comparing(selector)));
        }

        public List<T> toList() {
            return stream.collect(Collectors.toList());
        }
    }
}

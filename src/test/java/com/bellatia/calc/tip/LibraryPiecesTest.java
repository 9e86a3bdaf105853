/*
 * Unit tests for small helper pieces bundled with the app. They cover an initializer-based
 * ViewModel factory and its creation extras, a version type, a chained value check and a
 * fixed-size object pool. They also cover a pairing function, a Custom Tabs callback wrapper and a
 * reflective method caller. Each test builds its piece directly and checks results, thrown
 * exceptions and order, not any screen. The Robolectric runner supplies Uri, Bundle and the main
 * looper that the Custom Tabs case needs.
 */
package com.bellatia.calc.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.lifecycle.ViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.functions.PairFunction;
import app.history.DialogActionCallback;
import app.pool.SynchronizedPool;
import app.util.CustomTabsCallbackHolder;
import assertion.Expectation;
import assertion.FailedExpectation;
import assertion.SemanticVersion;
import assertion.ValueExpectation;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import viewmodel.initializer.InitializerViewModelFactory;
import viewmodel.initializer.MutableCreationExtras;
import viewmodel.initializer.ViewModelInitializer;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * The tag records which initializer built the model, so the factory test can tell initializers
     * for the same class apart.
     */
    public static class ModelA extends ViewModel {
        final Object tag;

        ModelA(Object tag) {
            this.tag = tag;
        }
    }

    private static ViewModelInitializer initializer(Class clazz, Object tag) {
        // The lambda ignores the extras and builds a ModelA with the given tag whatever clazz
        // says; the cast fits the Kotlin function type the initializer takes.
        return new ViewModelInitializer(clazz, (Function1<Object, Object>) extras -> new ModelA(tag));
    }

    @Test
    public void viewModelFactoryCreatesFromTheLastMatchingInitializer() {
        InitializerViewModelFactory factory = new InitializerViewModelFactory(
                initializer(ModelA.class, "first"), initializer(ViewModel.class, "other"), initializer(ModelA.class, "last"));
        MutableCreationExtras extras = new MutableCreationExtras();
        // Two initializers are registered for ModelA; getting "last" shows the later one wins.
        assertEquals("last", ((ModelA) factory.create(ModelA.class, extras)).tag);
        try {
            // No initializer fits String, so create must throw IllegalArgumentException; reaching
            // fail() would mean it returned something.
            factory.create(String.class, extras);
            fail();
        } catch (IllegalArgumentException expected) {
            // no initializer
        }
        try {
            // The one-argument create, which gets no extras, must throw
            // UnsupportedOperationException.
            factory.create(ModelA.class);
            fail();
        } catch (UnsupportedOperationException expected) {
            // needs extras
        }
        MutableCreationExtras initial = new MutableCreationExtras();
        initial.map.put("key", 7);
        // The copy constructor takes its own copy of the map, so the later put of 8 on the
        // original leaves the copy at 7.
        MutableCreationExtras copy = new MutableCreationExtras(initial);
        initial.map.put("key", 8);
        assertEquals(7, copy.map.get("key"));
    }

    @Test
    public void versionsOrderByNumberAndEqualOnTheThreeNumbers() {
        SemanticVersion v123 = new SemanticVersion(1, 2, 3, "rc");
        SemanticVersion v1100 = new SemanticVersion(1, 10, 0, "");
        // Parts compare as numbers: minor 2 against 10 puts 1.2.3 first, where comparing the text
        // would not.
        assertTrue(v123.compareTo(v1100) < 0);
        // Equality looks only at the three numbers: 1.2.3-rc equals 1.2.3, while a different patch
        // number does not.
        assertEquals(new SemanticVersion(1, 2, 3, ""), v123);
        assertFalse(v123.equals(new SemanticVersion(1, 2, 4, "rc")));
        // toString adds the suffix after a hyphen only when the suffix is non-empty.
        assertEquals("1.2.3-rc", v123.toString());
        assertEquals("1.10.0", v1100.toString());
    }

    @Test
    public void expectationPassesItselfOnAndFailsOnAFalsePredicate() {
        final List<String> logged = new ArrayList<>();
        // The logger lambda records each tag and message pair so the failure text can be checked
        // below.
        ValueExpectation expectation = new ValueExpectation(5, 2, (tag, message) -> logged.add(tag + ": " + message));
        // A passing check returns the same expectation, which is what allows chaining.
        assertSame(expectation, expectation.check("positive", (Function1<Object, Object>) v -> (Integer) v > 0));
        // The first failing check turns the chain into a FailedExpectation, and the next check is
        // called on that object, whose value is null.
        Expectation failed = expectation.check("negative", (Function1<Object, Object>) v -> (Integer) v < 0)
                .check("ignored", (Function1<Object, Object>) v -> true);
        assertTrue(failed instanceof FailedExpectation);
        assertNull(failed.getValue());
        // The logged line uses tag v and names the failed check and the value 5.
        assertEquals("v: negative value: 5", logged.get(0));
    }

    @Test
    public void synchronizedPoolAcquiresAndReleases() {
        // Capacity 2 and nothing released yet, so the first acquire returns null.
        SynchronizedPool pool = new SynchronizedPool(2);
        Object item = new Object();
        assertNull(pool.acquire());
        assertTrue(pool.release(item));
        try {
            // Releasing an item that is already in the pool throws IllegalStateException instead
            // of storing it twice.
            pool.release(item);
            fail();
        } catch (IllegalStateException expected) {
            // released twice
        }
        // Acquire hands back the released item and removes it, leaving the pool empty again.
        assertSame(item, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void pairFunctionPairsItsArguments() {
        // Kotlin Pair equality compares both components, so "a" and 1 in order must come back.
        assertEquals(new Pair<>("a", 1), PairFunction.INSTANCE.invoke("a", 1));
    }

    @Test
    public void customTabsValidationResultReachesTheAppCallback() {
        final Object[] received = new Object[2];
        CustomTabsCallbackHolder holder = new CustomTabsCallbackHolder(new CustomTabsCallback() {
            @Override
            public void onRelationshipValidationResult(int relation, Uri origin, boolean result, Bundle extras) {
                received[0] = relation;
                received[1] = origin;
            }
        });
        Uri origin = Uri.parse("https://example.org");
        holder.onRelationshipValidationResult(2, origin, true, new Bundle());
        // Idling the main looper runs any work the holder posted, so the app callback has fired
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(2, received[0]);
        assertSame(origin, received[1]);
    }

    public static class Target {
        public String greet(String name) {
            return "hello " + name;
        }
    }

    @Test
    public void reflectionFormFindsAndCallsAPublicMethod() throws Exception {
        // The first argument is the expected return type: String matches greet, while Integer on
        // the next line makes findMethod return null.
        DialogActionCallback greet = new DialogActionCallback(String.class, "greet", (Object) new Class[] {String.class}, 0);
        assertEquals("hello you", greet.invoke(new Object[] {"you"}, new Target()));
        assertNull(new DialogActionCallback(Integer.class, "greet", (Object) new Class[] {String.class}, 0).findMethod(Target.class));
        try {
            // With no method of that name, invoke must throw AssertionError.
            new DialogActionCallback(null, "missing", (Object) new Class[0], 0).invoke(new Object[0], new Target());
            fail();
        } catch (AssertionError expected) {
            // no such method
        }
    }
}

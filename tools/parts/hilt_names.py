#!/usr/bin/env python3
"""Point the Hilt runtime's short names (U6/S6/R6/O6/g.b_2) in Java files at the real classes and members."""
import re, sys

CLS = {
    'U6.b_2': 'dagger.hilt.internal.GeneratedComponentManager',
    'U6.c_2': 'dagger.hilt.internal.GeneratedComponentManagerHolder',
    'U6.d_2': 'dagger.hilt.internal.Preconditions',
    'U6.e_2': 'dagger.hilt.internal.UnsafeCasts',
    'S6.a_2': 'dagger.hilt.android.internal.managers.ActivityComponentManager',
    'S6.f_2': 'dagger.hilt.android.internal.managers.FragmentComponentManager',
    'S6.g_2': 'dagger.hilt.android.internal.managers.SavedStateHandleHolder',
    'S6.h_2': 'dagger.hilt.android.internal.managers.ServiceComponentManager',
    'R6.a_2': 'dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories',
    'O6.a_2': 'dagger.hilt.android.flags.FragmentGetContextFix',
    'g.b_2': 'androidx.activity.contextaware.OnContextAvailableListener',
    'S4.a_2': 'androidx.viewbinding.ViewBinding',
}
MEMBERS = {
    'UnsafeCasts': {'a': 'unsafeCast'},
    'Preconditions': {'c': 'checkState'},
    'FragmentComponentManager': {'d': 'findActivity', 'b': 'createContextWrapper', 'c': 'createContextWrapper'},
    'FragmentGetContextFix': {'a': 'isFragmentGetContextFixDisabled'},
    'DefaultViewModelFactories': {'a': 'getActivityFactory', 'b': 'getFragmentFactory'},
}

def fix(text):
    if not re.search(r'\b(U6|S6|R6|O6|S4)\.[a-z]_2\b|\bg\.b_2\b', text):
        return text
    simple_of = {}          # short simple name imported -> real simple name
    new_imports = set()
    def imp(m):
        short = m.group(1)
        if short in CLS:
            fq = CLS[short]
            new_imports.add(fq)
            simple_of[short.split('.')[1]] = fq.rsplit('.', 1)[1]
            return ''
        return m.group(0)
    text = re.sub(r'^import\s+((?:U6|S6|R6|O6|g|S4)\.[a-z]_2)\s*;\s*\n', imp, text, flags=re.M)
    # qualified uses
    for short, fq in CLS.items():
        if re.search(r'\b' + re.escape(short) + r'\b', text):
            new_imports.add(fq)
            text = re.sub(r'\b' + re.escape(short) + r'\b', fq.rsplit('.', 1)[1], text)
    # imported simple names (only where a short import named them)
    for s, real in simple_of.items():
        text = re.sub(r'(?<![\w.])' + re.escape(s) + r'\b', real, text)
    text = re.sub(r'^import androidx\.lifecycle\.a0_2;\s*\n', 'import androidx.lifecycle.ViewModelProvider;\n', text, flags=re.M)
    text = re.sub(r'\ba0_2\.c_2\b', 'ViewModelProvider.Factory', text)
    # members
    for cls, mm in MEMBERS.items():
        for a, b in mm.items():
            text = re.sub(r'\b' + cls + r'\.' + a + r'\(', cls + '.' + b + '(', text)
    # GeneratedComponentManager(Holder) members
    text = re.sub(r'public final Object e\(\)', 'public final Object generatedComponent()', text)
    text = re.sub(r'\bgetComponentManager\(\)\.e\(\)', 'componentManager().generatedComponent()', text)
    text = re.sub(r'\bgetComponentManager\(\)\.b\(\)', 'componentManager().getSavedStateHandleHolder()', text)
    text = re.sub(r'\bgetComponentManager\(\)', 'componentManager()', text)
    text = re.sub(r'(?<![\w.])e\(\)', 'generatedComponent()', text)
    # OnContextAvailableListener callback
    text = re.sub(r'(new OnContextAvailableListener\(\)\s*\{(?:\s|@Override)*public void )a\(', r'\1onContextAvailable(', text)
    # SavedStateHandleHolder fields: b() isInvalid, c(x) setExtras, a() clear
    for name in re.findall(r'SavedStateHandleHolder\s+(\w+)\s*[;=]', text):
        text = re.sub(r'\b' + name + r'\.b\(\)', name + '.isInvalid()', text)
        text = re.sub(r'\b' + name + r'\.c\(', name + '.setExtras(', text)
        text = re.sub(r'\b' + name + r'\.a\(\)', name + '.clear()', text)
    if new_imports:
        m = re.search(r'^package [^;]+;\s*\n', text, flags=re.M)
        add = ''.join(f'import {fq};\n' for fq in sorted(new_imports) if f'import {fq};' not in text)
        text = text[:m.end()] + '\n' + add + text[m.end():]
    return text

for p in sys.argv[1:]:
    s = open(p, encoding='utf-8').read()
    t = fix(s)
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
        print('fixed', p)
